// Stand-in for renrolix backbone: the fragment base (layout, ButterKnife, a first-visible hook).
package com.renrolix.backbone.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import butterknife.ButterKnife;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    protected final String TAG = getClass().getSimpleName();
    private boolean shown;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        onSetupFragment(view, state);
        return view;
    }

    protected void onSetupFragment(View rootView, Bundle state) {
    }

    // Once: the first time the page is resumed while visible to the user.
    protected void onFirstVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (!shown && isResumed() && getUserVisibleHint()) {
            shown = true;
            onFirstVisible();
        }
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
