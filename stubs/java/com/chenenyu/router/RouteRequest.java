// Stand-in for chenenyu Router: one route request (path, extras, request code).
package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import java.io.Serializable;

public class RouteRequest {
    final String path;
    final Bundle extras = new Bundle();
    int requestCode = -1;

    RouteRequest(String path) {
        this.path = path == null ? "" : path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public RouteRequest with(String key, Object value) {
        if (value == null || value instanceof String) extras.putString(key, (String) value);
        else if (value instanceof Boolean) extras.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) extras.putInt(key, (Integer) value);
        else if (value instanceof Long) extras.putLong(key, (Long) value);
        else if (value instanceof Double) extras.putDouble(key, (Double) value);
        else if (value instanceof Float) extras.putFloat(key, (Float) value);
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

    public void go(Fragment fragment) {
        Router.go(this, fragment.getActivity(), fragment);
    }

    public Object getFragment(Context context) {
        return Router.fragment(this, context);
    }
}
