// Stand-in for chenenyu Router (not served by any registry): maps @Route names to activities/fragments, runs interceptors and matchers, injects params.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.chenenyu.router.annotation.Interceptor;
import com.chenenyu.router.annotation.Route;
import com.chenenyu.router.matcher.BrowserMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Router {
    private static final String TAG = "Router";
    private static final Map<String, Class<?>> routes = new ConcurrentHashMap<>();
    private static final Map<String, RouteInterceptor> namedInterceptors = new ConcurrentHashMap<>();
    private static final List<RouteInterceptor> globalInterceptors = new CopyOnWriteArrayList<>();
    private static final List<BrowserMatcher> matchers = new CopyOnWriteArrayList<>();

    private Router() {
    }

    public static RouteRequest build(String path) {
        return new RouteRequest(path);
    }

    /** Reads each class's @Route names and, for RouteInterceptors, its @Interceptor name. */
    public static void register(Class<?>... classes) {
        for (Class<?> c : classes) {
            Route route = c.getAnnotation(Route.class);
            if (route != null) {
                for (String name : route.value()) routes.put(name, c);
            }
            Interceptor named = c.getAnnotation(Interceptor.class);
            if (named != null && RouteInterceptor.class.isAssignableFrom(c)) {
                namedInterceptors.put(named.value(), (RouteInterceptor) newInstance(c));
            }
        }
    }

    /** Adds a matcher (replacing one of the same class); higher priorities are asked first. */
    public static synchronized void registerMatcher(BrowserMatcher matcher) {
        removeSameClass(matchers, matcher);
        int i = 0;
        while (i < matchers.size() && matchers.get(i).getPriority() >= matcher.getPriority()) i++;
        matchers.add(i, matcher);
    }

    /** Adds an interceptor (replacing one of the same class) that runs for every route. */
    public static synchronized void addGlobalInterceptor(RouteInterceptor interceptor) {
        removeSameClass(globalInterceptors, interceptor);
        globalInterceptors.add(interceptor);
    }

    /** Runs the ParamInjector generated for the target's class or its nearest superclass that has one. */
    public static void injectParams(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> injector;
            try {
                injector = Class.forName(c.getName() + "$$Router$$ParamInjector", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            ((ParamInjector) newInstance(injector)).inject(target);
            return;
        }
        Log.w(TAG, "No ParamInjector for " + target.getClass().getName());
    }

    static void go(RouteRequest request, Context context, @Nullable Fragment fragment) {
        String path = request.getPath();
        if (context == null) {
            Log.w(TAG, "No context to open route: " + path);
            return;
        }
        Class<?> target = routes.get(path);
        List<RouteInterceptor> chain = new ArrayList<>(globalInterceptors);
        if (target != null) {
            for (String name : target.getAnnotation(Route.class).interceptors()) {
                RouteInterceptor interceptor = namedInterceptors.get(name);
                if (interceptor != null) chain.add(interceptor);
                else Log.w(TAG, "Unknown interceptor " + name + " for route: " + path);
            }
        }
        for (RouteInterceptor interceptor : chain) {
            if (interceptor.intercept(context, request)) return;
        }

        Intent intent;
        if (target != null) {
            if (!Activity.class.isAssignableFrom(target)) {
                Log.w(TAG, "Route is not an activity: " + path);
                return;
            }
            intent = new Intent(context, target);
        } else {
            Object generated = match(request, context, Activity.class);
            if (!(generated instanceof Intent)) {
                Log.w(TAG, "Unknown route: " + path);
                return;
            }
            intent = (Intent) generated;
        }
        intent.putExtras(request.getExtras());

        int code = request.getRequestCode();
        if (fragment != null) {
            if (code >= 0) fragment.startActivityForResult(intent, code);
            else fragment.startActivity(intent);
        } else if (context instanceof Activity) {
            if (code >= 0) ((Activity) context).startActivityForResult(intent, code);
            else context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    static Object fragment(RouteRequest request, Context context) {
        Class<?> target = routes.get(request.getPath());
        Object made;
        if (target != null) {
            made = Fragment.class.isAssignableFrom(target) ? newInstance(target) : null;
        } else {
            made = match(request, context, Fragment.class);
        }
        if (!(made instanceof Fragment)) {
            Log.w(TAG, "No fragment for route: " + request.getPath());
            return null;
        }
        Fragment fragment = (Fragment) made;
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putAll(request.getExtras());
        fragment.setArguments(args);
        return fragment;
    }

    /** What the first matching matcher (highest priority first) generates for the path, or null. */
    private static Object match(RouteRequest request, Context context, Class<?> routeTo) {
        Uri uri = request.getUri();
        for (BrowserMatcher matcher : matchers) {
            if (matcher.match(context, uri, null, request)) return matcher.generate(context, uri, routeTo);
        }
        return null;
    }

    private static <T> void removeSameClass(List<T> list, T item) {
        for (T old : list) {
            if (old.getClass() == item.getClass()) list.remove(old);
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot instantiate " + c.getName(), e);
        }
    }
}
