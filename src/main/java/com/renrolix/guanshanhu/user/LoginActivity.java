/*
 * Login form that sends the trimmed mobile and password and, on success, stores the answer through
 * App so later requests carry its token. Empty fields are refused with a toast before any request.
 * The request is unwrapped by HttpResultFunc and DataResultFunc, runs on IO, delivers on the UI
 * thread and is tied to the activity's lifecycle. Subscribing hides the keyboard and shows a
 * loading dialog. Success returns RESULT_OK to the caller, such as AppBaseFragment's request code
 * 1, and finishes. Errors close the dialog and go to handleApiError.
 */
package com.renrolix.guanshanhu.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.KeyboardUtils;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.FormActivity;
import com.renrolix.guanshanhu.network.RetrofitManager;

import io.reactivex.observers.DisposableObserver;

/**
 * 登录
 */
@Route("Login")
public class LoginActivity extends FormActivity {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        setTitle("登录");
    }

    @Override
    protected void attemptSubmit(View view) {
        // Both values are trimmed, so a password of only spaces counts as empty and outer spaces
        // are never sent.
        final String mobile = etMobile.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (StrKit.isEmpty(mobile) || StrKit.isEmpty(password)) {
            ToastUtils.show("手机号和密码均不能为空");
            return;
        }
        RetrofitManager.builder().userLogin(new MapBuilder.Builder<String, Object>()
                .map("mobile", mobile).map("password", password).build().map())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Runs when the chain is subscribed, before the request goes out.
                    KeyboardUtils.hideSoftInput(view);
                    showLoadingDialog();
                })
                .subscribeWith(new DisposableObserver<LoginResult>() {
                    @Override
                    public void onNext(LoginResult result) {
                        // Saved before finishing, so the caller already sees isUserLogin true when
                        // it gets RESULT_OK.
                        App.getInstance().setUserLogin(result);
                        ToastUtils.show("登录成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete does not follow an error, so the loading dialog must be
                        // closed here as well.
                        dismissLoading();
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Closes the loading dialog after the single successful value.
                        dismissLoading();
                    }
                });
    }
}
