/*
 * Shows one browser fragment inside an activity reached through the router path "Browser". Setup
 * injects the launch extras, shows or hides the toolbar's right share button, then builds the
 * "BrowserFragment" route with the url, title, key, goBack and fillTitle values and installs it. A
 * click on the right toolbar button shares the page link only when share was requested. The back
 * key is offered to the fragment first, so that with goBack set the page history can be walked
 * back before the activity handles it.
 */
package com.renrolix.guanshanhu.common;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.AppBaseActivity;
import com.renrolix.sharesdk.OnekeyShareUtils;

/**
 * 浏览器界面
 */
@Route(value = {"Browser"})
public class BrowserActivity extends AppBaseActivity {

    @InjectParam
    String url;
    @InjectParam
    String title;
    @InjectParam
    String key;
    @InjectParam
    boolean goBack = false;
    @InjectParam
    boolean share = false;
    @InjectParam
    boolean fillTitle = false;

    Fragment fragment;

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // Must run before initShare and the fragment build, because both read the injected fields.
        Router.injectParams(this);
        // 半透明像素格式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initShare();
        // The share flag is not passed on, since sharing is handled by this activity's toolbar.
        fragment = (Fragment) Router.build("BrowserFragment").with("url", url).with("title", title).with("key", key).with("goBack", goBack).with("fillTitle", fillTitle).getFragment(this);
        replaceFragment(fragment);
    }

    @Override
    protected void initFakeToolbar() {
        super.initFakeToolbar();
    }

    private void initShare() {
        setTitle("  ");
        if (share) {
            fakeToolbar.setVisible(R.id.toolbar_right, View.VISIBLE);
        } else {
            fakeToolbar.setVisible(R.id.toolbar_right, View.INVISIBLE);
        }
    }


    @Override
    protected void onToolbarRightClick() {
        super.onToolbarRightClick();
        if (share) {
            showShare();
        }
    }

    private void showShare() {
        OnekeyShareUtils.shareLink(this, url, title, "http://h5.example/guanshanhu_h5/ui/images/logo.png");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (goBack && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (fragment != null && fragment instanceof BrowserFragment) {
                // True means the web view stepped back in its own history and the key is consumed;
                // otherwise the default back handling applies.
                if (((BrowserFragment) fragment).onKeyDown(keyCode, event)) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }
}
