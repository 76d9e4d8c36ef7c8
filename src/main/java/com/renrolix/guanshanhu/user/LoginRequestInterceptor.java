/*
 * Route interceptor that blocks only the routes that opt in with a true "loginRequest" extra,
 * redirecting to Login when no user is logged in.
 */
package com.renrolix.guanshanhu.user;

import android.content.Context;
import android.os.Bundle;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Interceptor;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.R;

/**
 * 拦截需要登录的操作，跳转到登录页面
 */
@Interceptor("LoginRequest")
public class LoginRequestInterceptor implements RouteInterceptor {
    @Override
    public boolean intercept(Context context, RouteRequest routeRequest) {
        Bundle extras = routeRequest.getExtras();
        boolean isLogin = App.getInstance().isUserLogin();
        // Checks only the login flag, not the stored user. Routes with no extras, or with the flag
        // absent or false, always pass.
        if (!isLogin && extras != null && extras.getBoolean("loginRequest", false)) {
            Router.build("Login")
                    .requestCode(1)
                    .go(context);
            ToastUtils.show(R.string.login_request);
            return true;
        }
        return false;
    }
}
