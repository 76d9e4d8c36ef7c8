// Stand-in for chenenyu Router (not served by any registry): one route request (path, extras, request code) and its builder calls.
package com.chenenyu.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class RouteRequest {
    private final String path;
    private final Bundle extras = new Bundle();
    private int requestCode = -1;

    RouteRequest(String path) {
        this.path = path == null ? "" : path;
    }

    String getPath() {
        return path;
    }

    public Uri getUri() {
        return Uri.parse(path);
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The request code, or -1 when none was set. */
    public int getRequestCode() {
        return requestCode;
    }

    /** Puts {@code value} into the extras with the put method that matches its type. */
    public RouteRequest with(String key, Object value) {
        if (value == null || value instanceof String) extras.putString(key, (String) value);
        else if (value instanceof Boolean) extras.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) extras.putInt(key, (Integer) value);
        else if (value instanceof Long) extras.putLong(key, (Long) value);
        else if (value instanceof Double) extras.putDouble(key, (Double) value);
        else if (value instanceof Float) extras.putFloat(key, (Float) value);
        else if (value instanceof Bundle) extras.putBundle(key, (Bundle) value);
        else if (value instanceof Parcelable) extras.putParcelable(key, (Parcelable) value);
        else if (value instanceof Serializable) extras.putSerializable(key, (Serializable) value);
        else throw new IllegalArgumentException("Cannot put " + value.getClass().getName() + " into extras: " + key);
        return this;
    }

    public RouteRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void go(Context context) {
        Router.go(this, context, null);
    }

    /** Starts the target from {@code fragment}, so a result comes back to that fragment. */
    public void go(Fragment fragment) {
        Router.go(this, fragment.getActivity(), fragment);
    }

    /** A new instance of the routed fragment with the extras as its arguments, or null. */
    public Object getFragment(Context context) {
        return Router.fragment(this, context);
    }
}
