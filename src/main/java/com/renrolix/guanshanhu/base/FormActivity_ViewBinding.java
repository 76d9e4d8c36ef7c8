/*
 * ButterKnife binder that wires FormActivity's optional photo grid and submit button to a view
 * tree and releases them again. The one-argument constructor binds against the window's decor
 * view. The two-argument one looks up both views and, only when btn_submit exists, attaches a
 * debounced click listener that calls onSubmitClick. unbind nulls the activity's fields and
 * detaches that listener, and a second call throws.
 */
package com.renrolix.guanshanhu.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrolix.guanshanhu.R;

public class FormActivity_ViewBinding implements Unbinder {
    private FormActivity target;

    /**
     * Kept only so unbind can remove the listener added here.
     */
    private View btnSubmitView;

    @UiThread
    public FormActivity_ViewBinding(FormActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormActivity_ViewBinding(final FormActivity target, View source) {
        this.target = target;

        View view;
        target.rvPhotos = Utils.findOptionalViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
        view = source.findViewById(R.id.btn_submit);
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        // Either view may be missing from the layout; then no listener is set and unbind has
        // nothing to detach.
        if (view != null) {
            btnSubmitView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onSubmitClick();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        FormActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPhotos = null;
        target.btnSubmit = null;

        if (btnSubmitView != null) {
            btnSubmitView.setOnClickListener(null);
            btnSubmitView = null;
        }
    }
}
