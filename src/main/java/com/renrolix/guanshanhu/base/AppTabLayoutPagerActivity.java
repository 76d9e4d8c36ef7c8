/*
 * Base for tabbed pager screens that adds the same API error handling as the other base screens,
 * but without the intent and title handling of AppBaseActivity. Subclasses pass any throwable from
 * their calls to handleApiError. It drops ExceptedException, turns an unauthorized ApiException
 * into a cleared login plus a prompt to open the Login route with request code 1, toasts other
 * ApiExceptions as code and message, and reports the rest to Bugly before toasting them.
 */
package com.renrolix.guanshanhu.base;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.ui.tab.TabLayoutPagerActivity;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.R;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class AppTabLayoutPagerActivity extends TabLayoutPagerActivity {

    /**
     * handle api errors by default, subclasses may handle them case by case
     *
     * @param t
     */
    protected void handleApiError(Throwable t) {
        if (t instanceof ExceptedException) {

        } else if (t instanceof ApiException) {
            ApiException exception = (ApiException) t;
            if (exception.isUnauthorized()) {
                // The login is cleared first, so declining the prompt still leaves no stored
                // login.
                App.getInstance().clearUserLogin();
                new MaterialDialog.Builder(this)
                        .title("登录信息错误")
                        .content("您的登录信息已过期,或已在其他设备登录,是否重新登录?")
                        .positiveText(R.string.yes)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Router.build("Login")
                                        .requestCode(1)
                                        .go(AppTabLayoutPagerActivity.this);
                            }
                        })
                        .negativeText(R.string.no)
                        .show();
            } else {
                ToastUtils.show(exception.getCode() + ":" + exception.getMessage());
            }
        } else { // unexpected error
            CrashReport.postCatchedException(t);
            ToastUtils.show("内部错误," + t.getMessage());
        }
    }

}
