/*
 * Form screen that uploads the picked photos and then submits a scenic entry built from the typed
 * title and content plus the router-injected type1 and memberId. Setup applies the keyboard
 * workaround, injects route parameters, sets the title and starts the photo picker. On submit the
 * input is checked first. The images are uploaded, the returned image path has its host prefix
 * stripped, and the entry is posted. The screen closes with RESULT_OK only when the server reports
 * success.
 */
package com.renrolix.guanshanhu.scenic;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.AndroidBug5497Workaround;
import com.renrolix.backbone.utils.KeyboardUtils;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.FormActivity;
import com.renrolix.guanshanhu.network.RetrofitManager;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 景点添加
 */
@Route("ScenicAdd")
public class ScenicAddActivity extends FormActivity {
    @BindView(R.id.et_item1)
    EditText etItem1;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @InjectParam
    int type1;
    @InjectParam
    String memberId;

    @Override
    protected int getLayoutId() {
        return R.layout.scenic_add;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        // Fills type1 and memberId from the route extras; attemptSubmit reads both later when it
        // builds the request parameters.
        Router.injectParams(this);
        // fillViews runs right after this and sets another title, which replaces this one.
        setTitle("上报场地检查结果");
        fillViews();
    }

    private void fillViews() {
        setTitle("添加攻略");
        initPhotoPicky();
    }

    @Override
    protected void attemptSubmit(View view) {
        // Submission waits until compression finishes; this check runs before the photo, title and
        // content checks.
        if (isPhotoCompressing) {
            ToastUtils.show("正在压缩图片,请稍等");
            return;
        }
        if (selectedPhotoFiles == null || selectedPhotoFiles.isEmpty()) {
            ToastUtils.show("请先添加图片");
            return;
        }
        final String title = etItem1.getText().toString().trim();
        final String detail = etRemark.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty.
        if (StrKit.isEmpty(title) || StrKit.isEmpty(detail)) {
            ToastUtils.show("标题和内容均不能为空");
            return;
        }

        // The upload result is unwrapped twice, from HttpResult to its data string, and flatMap
        // then chains the scenicAdd request. Both requests run off the UI thread, results arrive
        // on it, and the chain is bound to the activity lifecycle.
        RetrofitManager.builder().
                fileUploadImages(selectedPhotoFiles)
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .flatMap(new Function<String, ObservableSource<HttpResult>>() {
                    @Override
                    public ObservableSource<HttpResult> apply(@NonNull String photo) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("memberId", memberId);
                        params.put("type1", type1);
                        params.put("scenicname", title);
                        params.put("notice", detail);
                        // Stores the path without the image host; GlideBannerImageLoader adds the
                        // same prefix back when loading. replaceAll reads its first argument as a
                        // regular expression.
                        params.put("pic", photo.replaceAll("http://images.example/", ""));
                        return RetrofitManager.builder().scenicAdd(params);
                    }
                })
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Runs at subscription, before the upload starts, so the keyboard is hidden
                    // and the dialog is shown for both requests.
                    KeyboardUtils.hideSoftInput(view);
                    showLoadingDialog();
                })
                .subscribeWith(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onNext(HttpResult result) {
                        // On a failed result the screen stays open and shows the server message;
                        // onComplete then dismisses the dialog.
                        if (result.isSuccess()) {
                            ToastUtils.show("添加成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show("添加失败:" + result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error onComplete is not called, so the dialog must be dismissed
                        // here.
                        dismissLoading();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }
}
