// Stand-in for chenenyu Router: turns an http/https route into a target.
package com.chenenyu.router.matcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.chenenyu.router.RouteRequest;

public class BrowserMatcher {
    private final int priority;

    public BrowserMatcher(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public boolean match(Context context, Uri uri, String route, RouteRequest request) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public Object generate(Context context, Uri uri, Class<?> routeTo) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
