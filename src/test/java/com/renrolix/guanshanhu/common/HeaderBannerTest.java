package com.renrolix.guanshanhu.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.google.gson.Gson;
import com.renrolix.guanshanhu.TestSupport;
import com.renrolix.guanshanhu.db.CfgSelect;
import com.renrolix.guanshanhu.user.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeaderBannerTest {
    static final String U = "http://h5.example/x?a=1";

    /** J13: images; a tap routes key1 with url, title, loginRequest; update(). */
    @Test
    public void banner() {
        apiserver.ApiServer s = TestSupport.server();
        for (int n = 0; n < 3; n++) row(n);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderBanner b = new HeaderBanner(a, "banner", 300);
        a.setContentView(b);
        ViewPager p = (ViewPager) b.getChildAt(0);
        TestSupport.waitFor(() -> s.requestCount("t/b1.png") > 0);
        p.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(U, i.getStringExtra("url"));
        assertEquals("k0", i.getStringExtra("title"));
        assertFalse(i.getBooleanExtra("loginRequest", true));
        p.getChildAt(1).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        p.setCurrentItem(2, false);
        p.getChildAt(p.getChildCount() - 1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        row(3);
        b.update();
        assertEquals(4, p.getAdapter().getCount());
        p.setCurrentItem(3, false);
        TestSupport.waitFor(() -> p.getChildCount() > 0);
        for (int k = 0; k < p.getChildCount(); k++) p.getChildAt(k).performClick();
    }

    static void row(int n) {
        new Gson().fromJson("{id:b" + n + ",type:banner,typekey:k" + n + ",typevalue:'t/b" + n + ".png',sortid:" + n
                + ",loginrequest:" + n % 2 + ",key1:" + (n < 2 ? "'" + U + "'" : null) + "}", CfgSelect.class).save();
    }
}
