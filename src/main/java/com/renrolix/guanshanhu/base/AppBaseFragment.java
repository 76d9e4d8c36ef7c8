/*
 * Gives fragments one default reaction to a failed API call, split by exception type.
 * ExceptedException is ignored silently. An unauthorized ApiException clears the stored login and
 * offers to log in again. Any other ApiException is toasted with its code. Any other throwable is
 * sent to Bugly and toasted.
 */
package com.renrolix.guanshanhu.base;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.ui.BaseFragment;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.R;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Fragment base that shares the app's API error handling with the other bases.
 */
public abstract class AppBaseFragment extends BaseFragment {

    /**
     * handle api errors by default, subclasses may handle them case by case
     *
     * @param t
     */
    protected void handleApiError(Throwable t) {
        // Silent by design: CfgARActivity, for one, throws it to end a request chain when nothing
        // changed.
        if (t instanceof ExceptedException) {

        } else if (t instanceof ApiException) {
            ApiException exception = (ApiException) t;
            if (exception.isUnauthorized()) {
                // Cleared before asking, so getUserToken already returns "" even if the user
                // answers no.
                App.getInstance().clearUserLogin();
                // "Yes" routes to Login with request code 1 from this fragment, so the login
                // result returns to the fragment.
                new MaterialDialog.Builder(getContext())
                        .title("登录信息错误")
                        .content("您的登录信息已过期,或已在其他设备登录,是否重新登录?")
                        .positiveText(R.string.yes)
                        .onPositive((dialog, which) -> Router.build("Login")
                                .requestCode(1)
                                .go(AppBaseFragment.this))
                        .negativeText(R.string.no)
                        .show();
            } else {
                // For example, code 500 with message "x" is shown as "500:x".
                ToastUtils.show(exception.getCode() + ":" + exception.getMessage());
            }
        } else { // unexpected error
            CrashReport.postCatchedException(t);
            ToastUtils.show("内部错误," + t.getMessage());
        }
    }
}
