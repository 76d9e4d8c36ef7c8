package com.renrolix.guanshanhu;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import com.renrolix.guanshanhu.common.*;
import com.renrolix.guanshanhu.db.CfgSelect;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import java.lang.reflect.Field;
import java.time.Duration;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** J1: the banner shows stored rows, else the placeholder. */
    @Test
    public void banner() throws Exception {
        apiserver.ApiServer s = TestSupport.server();
        Object r = pager().getChildAt(0).getTag();
        Field f = r.getClass().getDeclaredField("model");
        f.setAccessible(true);
        assertEquals(R.mipmap.splash_placeholder, f.get(r));
        for (int i = 1; i < 3; i++)
            new Gson().fromJson("{id:s" + i + ",type:splashimage,typevalue:'t/s" + i + ".png'}", CfgSelect.class).save();
        assertEquals(2, pager().getAdapter().getCount());
        TestSupport.waitFor(() -> s.requestCount("t/s2.png") > 0);
    }

    /** J1: the countdown pauses, resumes, then opens Home once. */
    @Test
    public void countdown() {
        ActivityController<SplashActivity> c = start();
        TextView t = c.get().findViewById(R.id.tv_skip);
        idle(2);
        c.pause();
        idle(10);
        assertEquals("跳过 3s", t.getText());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.resume();
        idle(2);
        assertNotEquals("跳过 3s", t.getText());
        home(c.get());
    }

    /** J1: skip opens Home once. */
    @Test
    public void skip() {
        SplashActivity a = start().get();
        a.findViewById(R.id.tv_skip).performClick();
        home(a);
    }

    static void home(SplashActivity a) {
        idle(9);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    static ActivityController<SplashActivity> start() {
        return Robolectric.buildActivity(SplashActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.renrolix.guanshanhu")).setup();
    }

    static ViewPager pager() {
        return (ViewPager) ((Banner) start().get().findViewById(R.id.iv_splash)).getChildAt(0);
    }

    static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }
}
