/*
 * Base list fragment that adds login-aware error handling on top of RecyclerViewFragment for items
 * of type T shown by a quick adapter A. onLoadApiException covers API failures raised while the
 * list loads, and handleApiError covers any throwable a subclass passes in from its own calls.
 * Both follow the rules of the activity bases: an unauthorized response clears the stored login
 * and asks whether to open the Login route, and other API errors are toasted with their code. In
 * handleApiError, ExceptedException is also dropped and non-API errors go to Bugly.
 */
package com.renrolix.guanshanhu.base;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.ui.recyclerview.RecyclerViewFragment;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.R;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class AppRecyclerViewFragment<T, A extends BaseQuickAdapter<T, BaseViewHolder>>
        extends RecyclerViewFragment<T, A> {


    /**
     * handle load api exception
     *
     * @param exception
     */
    @Override
    protected void onLoadApiException(ApiException exception) {
        // Only ApiException reaches this method, so it has no Bugly branch; an unauthorized one
        // clears the login before the prompt, even if the user then says no.
        if (exception.isUnauthorized()) {
            App.getInstance().clearUserLogin();
            // The builder takes getContext(), which is null once the fragment is detached, so this
            // relies on the fragment still being attached when the error arrives.
            new MaterialDialog.Builder(getContext())
                    .title("登录信息错误")
                    .content("您的登录信息已过期,或已在其他设备登录,是否重新登录?")
                    .positiveText(R.string.yes)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Router.build("Login")
                                    .requestCode(1)
                                    .go(AppRecyclerViewFragment.this);
                        }
                    })
                    .negativeText(R.string.no)
                    .show();
        } else {
            // E.g. code 500 with message X shows "500:X".
            ToastUtils.show(exception.getCode() + ":" + exception.getMessage());
        }
    }

    /**
     * handle api errors by default, subclasses may handle them case by case
     *
     * @param t
     */
    protected void handleApiError(Throwable t) {
        // ExceptedException ends here with no toast, dialog or report.
        if (t instanceof ExceptedException) {

        } else if (t instanceof ApiException) {
            ApiException exception = (ApiException) t;
            if (exception.isUnauthorized()) {
                App.getInstance().clearUserLogin();
                new MaterialDialog.Builder(getContext())
                        .title("登录信息错误")
                        .content("您的登录信息已过期,或已在其他设备登录,是否重新登录?")
                        .positiveText(R.string.yes)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Router.build("Login")
                                        .requestCode(1)
                                        .go(AppRecyclerViewFragment.this);
                            }
                        })
                        .negativeText(R.string.no)
                        .show();
            } else {
                ToastUtils.show(exception.getCode() + ":" + exception.getMessage());
            }
        } else { // unexpected error
            // The toast appends t.getMessage(), so a throwable without a message shows the text
            // null.
            CrashReport.postCatchedException(t);
            ToastUtils.show("内部错误," + t.getMessage());
        }
    }

}
