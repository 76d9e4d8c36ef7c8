// Stand-in for com.classic.common (not served by any registry): a layout that shows its content, or a loading, no-network or error view in its place.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_NETWORK = 2;
    public static final int STATUS_ERROR = 3;

    private int viewStatus = STATUS_CONTENT;
    private View loadingView;
    private View noNetworkView;
    private View errorView;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    public void showLoading() {
        if (loadingView == null) loadingView = addStatusView(new ProgressBar(getContext()));
        show(STATUS_LOADING, loadingView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) noNetworkView = addStatusView(text("网络不可用"));
        show(STATUS_NO_NETWORK, noNetworkView);
    }

    public void showError() {
        if (errorView == null) errorView = addStatusView(text("加载失败"));
        show(STATUS_ERROR, errorView);
    }

    private TextView text(String message) {
        TextView view = new TextView(getContext());
        view.setText(message);
        return view;
    }

    private View addStatusView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /** Shows the given status view (null for the content) and hides every other child. */
    private void show(int status, View statusView) {
        viewStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatusView = child == loadingView || child == noNetworkView || child == errorView;
            boolean visible = isStatusView ? child == statusView : statusView == null;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
