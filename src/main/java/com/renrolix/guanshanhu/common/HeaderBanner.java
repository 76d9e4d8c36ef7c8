/*
 * Shows an auto-scrolling image banner whose slides come from locally stored CfgSelect rows of one
 * type, read through CfgSelectService. The constructor sizes and styles the banner and then calls
 * setType. setType loads the rows, turns each row's typevalue into an image and starts playback,
 * and a tap routes to the tapped row's key1. update runs setType again with the stored type to
 * pick up rows saved since.
 */
package com.renrolix.guanshanhu.common;

import android.content.Context;
import android.view.LayoutInflater;

import com.chenenyu.router.Router;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.db.CfgSelect;
import com.renrolix.guanshanhu.db.CfgSelectService;
import com.renrolix.guanshanhu.utils.GlideBannerImageLoader;
import com.youth.banner.Banner;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderBanner extends Banner {

    private String type;

    public HeaderBanner(Context context) {
        // Without a type, the banner queries with null and uses a design height of 260.
        this(context, null, 260);
    }

    public HeaderBanner(Context context, String type, int height) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.header_banner, this);
        // The config is initialised before getPercentHeightSize, which scales the given design
        // height to the current screen.
        AutoLayoutConifg.getInstance().init(context);
        setMinimumHeight(AutoUtils.getPercentHeightSize(height));
        // Slides change every 3000 ms.
        setDelayTime(3000);
        // circle indicator
        setBannerStyle(1);
        // indicator on the right
        setIndicatorGravity(7);
        setType(context, type);
    }

    protected void setType(Context context, String type) {
        this.type = type;
        final List<CfgSelect> selects = CfgSelectService.findListByType(type);
        List<String> images = new ArrayList<>();
        // Images are added in row order, so a banner position indexes the same row in selects.
        for (CfgSelect select : selects) {
            images.add(select.getTypevalue());
        }
        setImages(images).setImageLoader(new GlideBannerImageLoader()).setOnBannerListener(position -> {
            CfgSelect select = selects.get(position);
            // Rows with an empty key1 ignore taps. key1 serves both as the route path and as the
            // url extra, and loginRequest is true only when the row's flag equals 1.
            if (select != null && StrKit.notEmpty(select.getKey1())) {
                Router.build(select.getKey1())
                        .with("url", select.getKey1())
                        .with("title", select.getTypekey())
                        .with("loginRequest", select.getLoginrequest() == 1)
                        .go(context);
            }
        }).start();
    }

    /**
     * Reloads images for the type given at construction, and the rows a tap routes by.
     */
    protected void update() {
        setType(getContext(), type);
    }
}
