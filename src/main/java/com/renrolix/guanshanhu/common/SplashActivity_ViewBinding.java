/*
 * Binds SplashActivity's banner and skip text views from a root view and routes skip clicks to
 * onSkipClick. unbind reverses every step so the views stop holding the activity.
 */
package com.renrolix.guanshanhu.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrolix.guanshanhu.R;
import com.youth.banner.Banner;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View tvSkipView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // With no explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw when the id is absent, putting the quoted field description
        // in the message.
        target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", Banner.class);
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipClick'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        tvSkipView = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not run onSkipClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSkipClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind fails fast instead of passing silently, since the first one clears
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSplash = null;
        target.tvSkip = null;

        // Removing the listener releases the anonymous class, which holds the activity through
        // target.
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
    }
}
