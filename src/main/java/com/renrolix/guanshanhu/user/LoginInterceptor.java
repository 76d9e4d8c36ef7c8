/*
 * Route interceptor that blocks navigation when no user is logged in. It opens the Login route
 * with request code 1 and shows the login prompt instead.
 */
package com.renrolix.guanshanhu.user;

import android.content.Context;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Interceptor;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.R;

/**
 * 拦截未登录时的操作，跳转到登录页面
 */
@Interceptor("Login")
public class LoginInterceptor implements RouteInterceptor {
    @Override
    public boolean intercept(Context context, RouteRequest routeRequest) {
        boolean isLogin = App.getInstance().isUserLogin();
        SystemUser loginUser = App.getInstance().getLoginUser();

        // Requires both the login flag and a non-null stored user. Returning true stops the
        // original route; returning false lets it continue.
        if (!isLogin || loginUser == null) {
            Router.build("Login")
                    .requestCode(1)
                    .go(context);
            ToastUtils.show(R.string.login_request);
            return true;
        }
        return false;
    }
}
