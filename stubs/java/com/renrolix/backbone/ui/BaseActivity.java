// Stand-in for the renrolix backbone library (not served by any registry): the activity base (layout, ButterKnife, fake toolbar, fragments, loading dialog).
package com.renrolix.backbone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renrolix.backbone.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public abstract class BaseActivity extends RxAppCompatActivity {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    protected FakeToolbar fakeToolbar;
    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITIES.add(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initFakeToolbar();
        onIntentReceived(getIntent());
        onSetupActivity(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void onIntentReceived(Intent intent) {
    }

    protected void onSetupActivity(Bundle savedInstanceState) {
    }

    protected void initFakeToolbar() {
        fakeToolbar = new FakeToolbar(this);
        View left = findViewById(R.id.toolbar_left);
        if (left != null) left.setOnClickListener(v -> onToolbarLeftClick());
        View right = findViewById(R.id.toolbar_right);
        if (right != null) right.setOnClickListener(v -> onToolbarRightClick());
        fakeToolbar.setTitle(getTitle());
    }

    protected void onToolbarLeftClick() {
        onBackPressed();
    }

    protected void onToolbarRightClick() {
    }

    // Both setTitle(CharSequence) and setTitle(int) end here.
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (fakeToolbar != null) fakeToolbar.setTitle(title);
    }

    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content("加载中...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        if (!isFinishing()) loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public static void closeAllActivity() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        ACTIVITIES.remove(this);
        super.onDestroy();
    }
}
