// Stand-in for the renrolix backbone library (not served by any registry): the fragment base (layout, ButterKnife, a one-time first-visible hook).
package com.renrolix.backbone.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends RxFragment {
    protected final String TAG = getClass().getSimpleName();

    private boolean resumed;
    private boolean firstVisibleDone;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        onSetupFragment(view, savedInstanceState);
        return view;
    }

    protected void onSetupFragment(View rootView, Bundle savedInstanceState) {
    }

    // Called once, the first time the page is resumed while visible to the user.
    protected void onFirstVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        checkFirstVisible();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (!firstVisibleDone && resumed && getView() != null && getUserVisibleHint()) {
            firstVisibleDone = true;
            onFirstVisible();
        }
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
