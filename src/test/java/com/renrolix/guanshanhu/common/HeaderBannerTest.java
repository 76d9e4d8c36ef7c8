/*
 * Checks the header banner built for rows of type banner. Its images load from the server, a tap
 * routes according to the row's key1, and update() picks up newly saved rows. saveRow stores rows
 * b0 to b3 with sortid equal to their number and loginrequest set for odd numbers. key1 is set to
 * LINK_URL only for numbers below 2.
 */
package com.renrolix.guanshanhu.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import apiserver.ApiServer;

import com.google.gson.Gson;
import com.renrolix.guanshanhu.TestSupport;
import com.renrolix.guanshanhu.db.CfgSelect;
import com.renrolix.guanshanhu.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeaderBannerTest {
    static final String LINK_URL = "http://h5.example/x?a=1";

    /** Images; a tap routes key1 with url, title, loginRequest; update(). */
    @Test
    public void banner() {
        ApiServer server = TestSupport.server();
        for (int number = 0; number < 3; number++) {
            saveRow(number);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderBanner headerBanner = new HeaderBanner(activity, "banner", 300);
        activity.setContentView(headerBanner);
        ViewPager pager = (ViewPager) headerBanner.getChildAt(0);
        // Waits until row b1's image has been requested, so the pager has built its pages.
        TestSupport.waitFor(() -> server.requestCount("t/b1.png") > 0);
        // Row b0 has a link and no login flag. A tap opens BrowserActivity with its url, its
        // typekey as the title and loginRequest false.
        pager.getChildAt(0).performClick();
        Intent browserIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browserIntent.getComponent().getClassName());
        assertEquals(LINK_URL, browserIntent.getStringExtra("url"));
        assertEquals("k0", browserIntent.getStringExtra("title"));
        assertFalse(browserIntent.getBooleanExtra("loginRequest", true));
        // Row b1 needs login, so the tap starts LoginActivity for result with code 1 instead of
        // the browser.
        pager.getChildAt(1).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Row b2 has no key1, so tapping its page starts nothing.
        pager.setCurrentItem(2, false);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After b3 is saved, update() rereads the rows and the adapter counts four.
        saveRow(3);
        headerBanner.update();
        assertEquals(4, pager.getAdapter().getCount());
        // Taps every page built around b3. These clicks carry no assertion and only must not
        // throw.
        pager.setCurrentItem(3, false);
        TestSupport.waitFor(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
    }

    static void saveRow(int number) {
        // number % 2 gives loginrequest 0 or 1. For numbers 2 and 3, key1 is the JSON literal
        // null.
        new Gson().fromJson("{id:b" + number + ",type:banner,typekey:k" + number + ",typevalue:'t/b" + number
                + ".png',sortid:" + number + ",loginrequest:" + number % 2 + ",key1:"
                + (number < 2 ? "'" + LINK_URL + "'" : null) + "}", CfgSelect.class).save();
    }
}
