// Stand-in for chenenyu Router: opens @Route targets, runs global and named interceptors and matchers, injects params.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import com.chenenyu.router.annotation.Interceptor;
import com.chenenyu.router.annotation.Route;
import com.chenenyu.router.matcher.BrowserMatcher;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Router {
    private static final String TAG = "Router";
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static final List<RouteInterceptor> interceptors = new ArrayList<>();
    private static final Map<String, RouteInterceptor> named = new HashMap<>();
    private static final List<BrowserMatcher> matchers = new ArrayList<>();

    public static RouteRequest build(String path) {
        return new RouteRequest(path);
    }

    public static void register(Class<?>... classes) {
        for (Class<?> type : classes) {
            Route route = type.getAnnotation(Route.class);
            if (route != null) for (String name : route.value()) routes.put(name, type);
            Interceptor interceptor = type.getAnnotation(Interceptor.class);
            if (interceptor != null) named.put(interceptor.value(), (RouteInterceptor) newInstance(type));
        }
    }

    // Each replaces one of the same class; higher-priority matchers are asked first.
    public static void registerMatcher(BrowserMatcher matcher) {
        matchers.removeIf(registered -> registered.getClass() == matcher.getClass());
        matchers.add(matcher);
        matchers.sort((first, second) -> Integer.compare(second.getPriority(), first.getPriority()));
    }

    public static void addGlobalInterceptor(RouteInterceptor interceptor) {
        interceptors.removeIf(registered -> registered.getClass() == interceptor.getClass());
        interceptors.add(interceptor);
    }

    // Runs the generated X$$Router$$ParamInjector of the target's class or its nearest superclass.
    public static void injectParams(Object target) {
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            try {
                ((ParamInjector) newInstance(Class.forName(type.getName() + "$$Router$$ParamInjector", true, type.getClassLoader()))).inject(target);
                return;
            } catch (ClassNotFoundException e) {
                // no injector for this class: try its superclass
            }
        }
        Log.w(TAG, "No ParamInjector for " + target.getClass().getName());
    }

    static void go(RouteRequest request, Context context, Fragment fragment) {
        if (context == null) {
            Log.w(TAG, "No context to open route: " + request.path);
            return;
        }
        for (RouteInterceptor interceptor : interceptors) if (interceptor.intercept(context, request)) return;
        Class<?> target = routes.get(request.path);
        if (target != null) for (String name : target.getAnnotation(Route.class).interceptors())
            if (named.containsKey(name) && named.get(name).intercept(context, request)) return;
        Object made = target == null ? match(request, context, Activity.class)
                : Activity.class.isAssignableFrom(target) ? new Intent(context, target) : null;
        if (!(made instanceof Intent)) {
            Log.w(TAG, "No activity for route: " + request.path);
            return;
        }
        Intent intent = ((Intent) made).putExtras(request.extras);
        int code = request.requestCode;
        if (fragment != null && code >= 0) fragment.startActivityForResult(intent, code);
        else if (fragment != null) fragment.startActivity(intent);
        else if (context instanceof Activity && code >= 0) ((Activity) context).startActivityForResult(intent, code);
        else {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    static Object fragment(RouteRequest request, Context context) {
        Class<?> target = routes.get(request.path);
        Object made = target == null ? match(request, context, Fragment.class)
                : Fragment.class.isAssignableFrom(target) ? newInstance(target) : null;
        if (!(made instanceof Fragment)) {
            Log.w(TAG, "No fragment for route: " + request.path);
            return null;
        }
        Fragment fragment = (Fragment) made;
        if (fragment.getArguments() == null) fragment.setArguments(new Bundle());
        fragment.getArguments().putAll(request.extras);
        return fragment;
    }

    private static Object match(RouteRequest request, Context context, Class<?> routeTo) {
        Uri uri = Uri.parse(request.path);
        // Only matchers added through registerMatcher are tried, and only for paths with no
        // registered class. The library also registers direct, scheme and implicit matchers by
        // default.
        for (BrowserMatcher matcher : matchers) if (matcher.match(context, uri, null, request)) return matcher.generate(context, uri, routeTo);
        return null;
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot instantiate " + type.getName(), e);
        }
    }
}
