// Stand-in for the renrolix backbone library (not served by any registry): tells video and apk links apart and opens a link outside the app.
package com.renrolix.backbone.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class BrowserUtils {
    private static final String[] VIDEO_ENDINGS = {
            ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".flv", ".wmv", ".rm", ".rmvb",
            ".m3u8", ".webm", ".ts", ".mpg", ".mpeg", ".m4v"};

    public static boolean isVideoUrl(String url) {
        String path = path(url);
        for (String ending : VIDEO_ENDINGS) {
            if (path.endsWith(ending)) return true;
        }
        return false;
    }

    public static boolean isApk(String url) {
        return path(url).endsWith(".apk");
    }

    public static void openUri(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The link without its query and fragment, lower case. */
    private static String path(String url) {
        if (url == null) return "";
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) end = q;
        int h = url.indexOf('#');
        if (h >= 0 && h < end) end = h;
        return url.substring(0, end).toLowerCase(Locale.ROOT);
    }
}
