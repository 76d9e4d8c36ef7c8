/*
 * Base activity that keeps the launching intent, uses its "title" extra as the screen title during
 * setup, and gives subclasses one shared way to react to API failures. The title only shows if
 * onIntentReceived stored the intent before onSetupActivity reads it. handleApiError sorts a
 * throwable into four outcomes: ExceptedException is dropped, an unauthorized ApiException clears
 * the login and offers the Login route, any other ApiException is toasted, and everything else is
 * reported to Bugly and toasted.
 */
package com.renrolix.guanshanhu.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.ui.BaseActivity;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.R;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class AppBaseActivity extends BaseActivity {


    protected Intent mIntent;

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        // Stored so onSetupActivity and subclasses can read extras after the intent arrives.
        this.mIntent = intent;
    }

    @Override
    protected void onSetupActivity(Bundle state) {
        super.onSetupActivity(state);
        // No title is set when the intent is missing or its "title" extra is null or empty.
        if (mIntent != null) {
            if (StrKit.notEmpty(mIntent.getStringExtra("title"))) {
                setTitle(mIntent.getStringExtra("title"));
            }
        }

    }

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
                // The stored login is cleared before the dialog shows, so it is gone even if the
                // user declines.
                App.getInstance().clearUserLogin();
                new MaterialDialog.Builder(this)
                        .title("登录信息错误")
                        .content("您的登录信息已过期,或已在其他设备登录,是否重新登录?")
                        .positiveText(R.string.yes)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Request code 1 lets this activity pick out the Login result in
                                // onActivityResult.
                                Router.build("Login")
                                        .requestCode(1)
                                        .go(AppBaseActivity.this);
                            }
                        })
                        .negativeText(R.string.no)
                        .show();
            } else {
                // Code and server message are joined by a colon, e.g. code 500 with message X
                // shows "500:X".
                ToastUtils.show(exception.getCode() + ":" + exception.getMessage());
            }
        } else { // unexpected error
            // Only non-API throwables are posted to Bugly; API errors are shown to the user but
            // not reported.
            CrashReport.postCatchedException(t);
            ToastUtils.show("内部错误," + t.getMessage());
        }
    }

}
