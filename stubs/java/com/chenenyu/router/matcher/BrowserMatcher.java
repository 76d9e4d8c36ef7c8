// Stand-in for chenenyu Router (not served by any registry): turns an http/https route into a target.
package com.chenenyu.router.matcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.chenenyu.router.RouteRequest;

public class BrowserMatcher {
    private final int priority;

    public BrowserMatcher(int priority) {
        this.priority = priority;
    }

    /** Higher priorities are asked first. */
    public int getPriority() {
        return priority;
    }

    public boolean match(Context context, Uri uri, @Nullable String route, RouteRequest request) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** Returns what the uri leads to (an Intent here); {@code routeTo} is the kind of target wanted. */
    public Object generate(Context context, Uri uri, @Nullable Class<?> routeTo) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
