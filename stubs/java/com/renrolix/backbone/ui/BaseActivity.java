// Stand-in for renrolix backbone: the activity base (layout, ButterKnife, fake toolbar, loading dialog).
package com.renrolix.backbone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrolix.backbone.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends RxAppCompatActivity {
    private static final List<Activity> ALL = new ArrayList<>();
    protected FakeToolbar fakeToolbar;
    private MaterialDialog loading;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ALL.add(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initFakeToolbar();
        onIntentReceived(getIntent());
        onSetupActivity(state);
    }

    protected abstract int getLayoutId();

    protected void onIntentReceived(Intent intent) {
    }

    protected void onSetupActivity(Bundle state) {
    }

    protected void initFakeToolbar() {
        fakeToolbar = new FakeToolbar();
        fakeToolbar.onClick(R.id.toolbar_left, view -> onToolbarLeftClick());
        fakeToolbar.onClick(R.id.toolbar_right, view -> onToolbarRightClick());
        onTitleChanged(getTitle(), 0);
    }

    protected void onToolbarLeftClick() {
        onBackPressed();
    }

    protected void onToolbarRightClick() {
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView view = fakeToolbar == null ? null : findViewById(R.id.toolbar_title);
        if (view != null) view.setText(title);
    }

    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    public void showLoadingDialog() {
        if (loading == null) loading = new MaterialDialog.Builder(this).content("加载中...").progress(true, 0).cancelable(false).build();
        if (!isFinishing()) loading.show();
    }

    public void dismissLoading() {
        if (loading != null) loading.dismiss();
    }

    public static void closeAllActivity() {
        for (Activity activity : new ArrayList<>(ALL)) activity.finish();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        ALL.remove(this);
        super.onDestroy();
    }

    // The toolbar views of the activity's layout.
    public class FakeToolbar {
        public void setVisible(int id, int visibility) {
            View view = findViewById(id);
            if (view != null) view.setVisibility(visibility);
        }

        void onClick(int id, View.OnClickListener listener) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(listener);
        }
    }
}
