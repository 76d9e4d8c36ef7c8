// Stand-in for com.zhy.autolayout: design pixels to screen pixels.
package com.zhy.autolayout.utils;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {
    public static int getPercentHeightSize(int designPixels) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) ((long) designPixels * config.getScreenHeight() / config.getDesignHeight());
    }
}
