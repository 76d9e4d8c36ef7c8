// Stand-in for com.zhy.autolayout (not served by any registry): the design size from the manifest's meta-data and the screen size.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {
    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private int designWidth;
    private int designHeight;
    private int screenWidth;
    private int screenHeight;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("no application info for " + context.getPackageName(), e);
        }
        if (metaData == null || metaData.getInt(KEY_DESIGN_WIDTH) <= 0 || metaData.getInt(KEY_DESIGN_HEIGHT) <= 0) {
            throw new IllegalStateException("the manifest's application needs meta-data "
                    + KEY_DESIGN_WIDTH + " and " + KEY_DESIGN_HEIGHT);
        }
        designWidth = metaData.getInt(KEY_DESIGN_WIDTH);
        designHeight = metaData.getInt(KEY_DESIGN_HEIGHT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
