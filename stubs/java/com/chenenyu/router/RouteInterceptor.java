// Stand-in for chenenyu Router: runs before a route; returning true stops it.
package com.chenenyu.router;

import android.content.Context;

public interface RouteInterceptor {
    boolean intercept(Context context, RouteRequest request);
}
