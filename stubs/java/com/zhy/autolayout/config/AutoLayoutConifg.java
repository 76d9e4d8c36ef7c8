// Stand-in for com.zhy.autolayout: the manifest's design size and the screen size.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.PackageManager;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();
    private int designHeight;
    private int screenHeight;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        int height = 0;
        try {
            height = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("design_height");
        } catch (Exception e) {
        }
        // Only design_height is read and required in this stub; the library also reads
        // design_width and fails without it.
        if (height <= 0) throw new IllegalStateException("the manifest needs meta-data design_height");
        designHeight = height;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
