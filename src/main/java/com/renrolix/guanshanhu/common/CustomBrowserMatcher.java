/*
 * Router matcher that keeps the base browser matching rule, but for any route target that is an
 * Activity it builds an Intent to BrowserActivity instead of to the matched class. A null or
 * non-Activity target yields null.
 */
package com.renrolix.guanshanhu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.matcher.BrowserMatcher;

/**
 * 自定义的{@link BrowserMatcher}，使匹配到的链接打开内置的{@link BrowserActivity}。
 */
public class CustomBrowserMatcher extends BrowserMatcher {

    public CustomBrowserMatcher(int code) {
        // The code is passed unchanged to the base matcher.
        super(code);
    }

    @Override
    public boolean match(Context context, Uri uri, @Nullable String action, RouteRequest request) {
        return super.match(context, uri, action, request);
    }

    @Override
    public Object generate(Context context, Uri uri, @Nullable Class<?> routeTo) {
        if (routeTo != null) {
            if (Activity.class.isAssignableFrom(routeTo)) {
                return new Intent(context, BrowserActivity.class);
            }
        }
        return null;
    }
}
