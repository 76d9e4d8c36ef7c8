// Stand-in for com.zhy.autolayout (not served by any registry): turns a size in design pixels into screen pixels.
package com.zhy.autolayout.utils;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {
    /** px scaled by screen height / design height; needs AutoLayoutConifg.init first. */
    public static int getPercentHeightSize(int px) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) ((long) px * config.getScreenHeight() / config.getDesignHeight());
    }
}
