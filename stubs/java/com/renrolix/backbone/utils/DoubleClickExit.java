// Stand-in for the renrolix backbone library (not served by any registry): true when called again within 2 s of the previous call.
package com.renrolix.backbone.utils;

import android.os.SystemClock;

public class DoubleClickExit {
    private static final long INTERVAL = 2000;
    private static boolean called = false;
    private static long lastTime;

    public static boolean check() {
        long now = SystemClock.elapsedRealtime();
        boolean again = called && now - lastTime < INTERVAL;
        called = true;
        lastTime = now;
        return again;
    }
}
