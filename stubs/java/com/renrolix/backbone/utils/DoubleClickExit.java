// Stand-in for renrolix backbone: true when called again within 2 s.
package com.renrolix.backbone.utils;

import android.os.SystemClock;

public class DoubleClickExit {
    private static long last = -9999;

    public static boolean check() {
        long now = SystemClock.elapsedRealtime();
        boolean again = now - last < 2000;
        last = now;
        return again;
    }
}
