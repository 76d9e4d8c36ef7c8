// Stand-in for renrolix backbone: spots video and apk links; opens a link outside the app.
package com.renrolix.backbone.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {
    public static boolean isVideoUrl(String url) {
        return path(url).matches(".*\\.(mp4|3gp|avi|mkv|mov|flv|wmv|rmvb?|m3u8|webm|ts|mpe?g|m4v)");
    }

    public static boolean isApk(String url) {
        return path(url).endsWith(".apk");
    }

    public static void openUri(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static String path(String url) {
        return url == null ? "" : url.replaceAll("[?#].*", "").toLowerCase();
    }
}
