/*
 * Drives the splash screen: its image banner, its skip countdown and the hand-off to the home
 * screen. start() launches the activity with the package's launcher intent, and idle() moves the
 * main looper forward by whole seconds so the countdown advances without real waiting. home() is
 * shared by the countdown and skip tests. It asserts that exactly one HomeActivity start happened
 * and that the splash is finishing.
 */
package com.renrolix.guanshanhu;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.Gson;
import com.renrolix.guanshanhu.common.HomeActivity;
import com.renrolix.guanshanhu.common.SplashActivity;
import com.renrolix.guanshanhu.db.CfgSelect;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** The banner shows stored rows, else the placeholder. */
    @Test
    public void banner() throws Exception {
        // Starting the test server routes image loads through it, which the request count at the
        // end relies on.
        ApiServer server = TestSupport.server();
        // The first page's tag is the image request object. Reading its private model field by
        // reflection shows the placeholder resource is loaded while no splashimage rows are
        // stored.
        Object glideRequest = pager().getChildAt(0).getTag();
        Field modelField = glideRequest.getClass().getDeclaredField("model");
        modelField.setAccessible(true);
        assertEquals(R.mipmap.splash_placeholder, modelField.get(glideRequest));
        // Saves rows s1 and s2 of type splashimage. A freshly started splash then pages both of
        // them.
        for (int i = 1; i < 3; i++) {
            new Gson().fromJson("{id:s" + i + ",type:splashimage,typevalue:'t/s" + i + ".png'}", CfgSelect.class).save();
        }
        assertEquals(2, pager().getAdapter().getCount());
        // Waits until the second row's image path has actually been requested from the server.
        TestSupport.waitFor(() -> server.requestCount("t/s2.png") > 0);
    }

    /** The countdown pauses, resumes, then opens Home once. */
    @Test
    public void countdown() {
        ActivityController<SplashActivity> controller = start();
        TextView skipText = controller.get().findViewById(R.id.tv_skip);
        // After two seconds of countdown, pausing the activity freezes the label even across ten
        // more seconds, and Home has not been opened.
        idle(2);
        controller.pause();
        idle(10);
        assertEquals("跳过 3s", skipText.getText());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        // Once resumed, two more seconds change the label, so the countdown continues from where
        // it stopped.
        idle(2);
        assertNotEquals("跳过 3s", skipText.getText());
        home(controller.get());
    }

    /** Skip opens Home once. */
    @Test
    public void skip() {
        SplashActivity splash = start().get();
        splash.findViewById(R.id.tv_skip).performClick();
        home(splash);
    }

    static void home(SplashActivity splash) {
        // Idles long enough for any countdown to end, so a duplicate Home start would show up in
        // the assertions below.
        idle(9);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Null here proves Home was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    static ActivityController<SplashActivity> start() {
        return Robolectric.buildActivity(SplashActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.renrolix.guanshanhu")).setup();
    }

    static ViewPager pager() {
        // The banner's first child is its ViewPager; a new splash is started for each call.
        return (ViewPager) ((Banner) start().get().findViewById(R.id.iv_splash)).getChildAt(0);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
