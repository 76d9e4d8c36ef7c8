// Stand-in for renrolix backbone: the installed app's version code.
package com.renrolix.backbone.utils;

import android.content.Context;

public class AppInfoUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
