// Stand-in for com.classic.common: shows its content, or a loading, no-network or error view instead.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.Arrays;

public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_NETWORK = 2;
    public static final int STATUS_ERROR = 3;
    private final View[] views = new View[4];
    private int viewStatus;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showContent() {
        show(STATUS_CONTENT);
    }

    public void showLoading() {
        show(STATUS_LOADING);
    }

    public void showNoNetwork() {
        show(STATUS_NO_NETWORK);
    }

    public void showError() {
        show(STATUS_ERROR);
    }

    private void show(int status) {
        viewStatus = status;
        // Builds a bare ProgressBar or TextView in code and ignores layout attributes, where the
        // library inflates its default layouts or those named in attributes.
        if (status > 0 && views[status] == null) {
            if (status == STATUS_LOADING) {
                views[status] = new ProgressBar(getContext());
            } else {
                TextView text = new TextView(getContext());
                text.setText(status == STATUS_ERROR ? "加载失败" : "网络不可用");
                views[status] = text;
            }
            addView(views[status], new LayoutParams(-2, -2, Gravity.CENTER));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = Arrays.asList(views).contains(child) ? child == views[status] : status == STATUS_CONTENT;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
