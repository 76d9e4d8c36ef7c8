// Stand-in for the renrolix backbone library (not served by any registry): reads the installed app's version code.
package com.renrolix.backbone.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
