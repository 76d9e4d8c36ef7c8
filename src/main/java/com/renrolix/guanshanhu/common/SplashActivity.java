/*
 * Launch screen: shows the images stored under "splashimage" in a banner, or a bundled placeholder
 * when none are stored, with a five-second countdown on the skip label. The timer pauses in
 * onPause and resumes in onResume, so time spent in the background does not count. The countdown's
 * end and a tap on skip both call openHome, which runs once, cancels the timer, routes to Home and
 * finishes.
 */
package com.renrolix.guanshanhu.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.AppBaseActivity;
import com.renrolix.guanshanhu.db.CfgSelect;
import com.renrolix.guanshanhu.db.CfgSelectService;
import com.renrolix.guanshanhu.utils.CountDownTimerWithPause;
import com.renrolix.guanshanhu.utils.GlideBannerImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: shows the stored splash images (or the local placeholder) with a skip countdown, then
 * opens Home.
 */
public class SplashActivity extends AppBaseActivity {
    @BindView(R.id.iv_splash)
    Banner ivSplash;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    private CountDownTimerWithPause timer;
    /**
     * Set by the first openHome; a later call, such as the timer ending after a tap, returns at
     * once.
     */
    private boolean homeOpened;

    @Override
    protected int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // Object list because entries are either stored string values or the placeholder's
        // resource id.
        List<Object> images = new ArrayList<>();
        for (CfgSelect select : CfgSelectService.findListByType("splashimage")) {
            images.add(select.getTypevalue());
        }
        if (images.isEmpty()) {
            images.add(R.mipmap.splash_placeholder);
        }
        ivSplash.setImages(images).setImageLoader(new GlideBannerImageLoader()).start();
        timer = new CountDownTimerWithPause(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 4001 ms shows "5s" and 1 ms shows "1s"; the label never reads 0
                // before onFinish.
                tvSkip.setText("跳过 " + (millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                openHome();
            }
        };
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer.isPaused()) {
            timer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer.isStarted()) {
            timer.pause();
        }
    }

    @OnClick(R.id.tv_skip)
    void onSkipClick(View view) {
        openHome();
    }

    private void openHome() {
        if (homeOpened) return;
        homeOpened = true;
        // Cancelled so a skip tap is not followed by onFinish calling openHome again.
        timer.cancel();
        Router.build("Home").go(this);
        finish();
    }
}
