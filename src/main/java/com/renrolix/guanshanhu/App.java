/*
 * Holds the single Application object, sets up app-wide libraries once at start, and is where the
 * rest of the app reads and writes the login. onCreate stores the static instance first, then
 * starts the database, toasts, the router (its routes, interceptors, a browser matcher and a
 * global login interceptor) and Bugly. getInstance and context are usable only after onCreate has
 * run. The login is kept in the API cache under one key: setUserLogin saves it, clearUserLogin
 * deletes it, and each reader looks it up again on every call instead of keeping a field.
 */
package com.renrolix.guanshanhu;

import android.app.Application;
import android.content.Context;

import com.chenenyu.router.Router;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.common.BrowserActivity;
import com.renrolix.guanshanhu.common.BrowserFragment;
import com.renrolix.guanshanhu.common.CfgARActivity;
import com.renrolix.guanshanhu.common.CustomBrowserMatcher;
import com.renrolix.guanshanhu.common.HomeActivity;
import com.renrolix.guanshanhu.db.ApiCacheService;
import com.renrolix.guanshanhu.scenic.ScenicAddActivity;
import com.renrolix.guanshanhu.user.LoginActivity;
import com.renrolix.guanshanhu.user.LoginInterceptor;
import com.renrolix.guanshanhu.user.LoginRequestInterceptor;
import com.renrolix.guanshanhu.user.LoginResult;
import com.renrolix.guanshanhu.user.SystemUser;
import com.tencent.bugly.Bugly;

/**
 * The application: sets up the database, toasts, the router and Bugly, and keeps the login in the
 * api cache.
 */
public class App extends Application {
    /**
     * Cache key shared by every reader and writer of the login below; changing it orphans a login
     * already stored under the old key.
     */
    private static final String LOGIN_KEY = "login_result";
    private static final String LOGIN_MODULE = "user";
    private static final String BUGLY_APP_ID = "guanshanhu";

    /**
     * Null until onCreate runs, so context() before then throws a NullPointerException.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context context() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of setup so anything started afterwards finds a non-null instance.
        instance = this;
        FlowManager.init(this);
        ToastUtils.init(this);
        Router.register(HomeActivity.class, BrowserActivity.class, BrowserFragment.class, CfgARActivity.class,
                ScenicAddActivity.class, LoginActivity.class, LoginInterceptor.class, LoginRequestInterceptor.class);
        Router.registerMatcher(new CustomBrowserMatcher(0x1000));
        // Global: every route built through Router passes this interceptor, not only routes that
        // ask for it.
        Router.addGlobalInterceptor(new LoginRequestInterceptor());
        Bugly.init(this, BUGLY_APP_ID, false);
    }

    private LoginResult getLoginResult() {
        return ApiCacheService.findByKey(LOGIN_KEY, LoginResult.class);
    }

    /**
     * A cached result whose token is null or empty counts as logged out, because getUserToken maps
     * both to "".
     */
    public boolean isUserLogin() {
        return StrKit.notEmpty(getUserToken());
    }

    public SystemUser getLoginUser() {
        LoginResult result = getLoginResult();
        // Null when no login is cached, e.g. after clearUserLogin.
        return null == result ? null : result.getSystemuser();
    }

    /**
     * Never null: it goes into the Auth-Token header of every request.
     */
    public String getUserToken() {
        LoginResult result = getLoginResult();
        return null == result || null == result.getToken() ? "" : result.getToken();
    }

    public void setUserLogin(LoginResult result) {
        // Stored in module "user"; every getter above reads it back from here on each call.
        ApiCacheService.save(LOGIN_KEY, result, LOGIN_MODULE);
    }

    public void clearUserLogin() {
        ApiCacheService.delByKey(LOGIN_KEY);
    }
}
