/*
 * Robolectric tests of HomeActivity reached as a user reaches it: home() starts SplashActivity
 * through SplashTest, taps skip, and builds Home from the intent the splash started. The tests
 * check tab titles and lazy-loaded tab URLs, the version-driven config refresh and its offline
 * path, keyword search, the weather link, and the double-back exit. search drives the keyword
 * dialog. browse builds the BrowserActivity an intent asks for and returns its URL. url reads the
 * last URL loaded by a page's web view. TestSupport supplies the shared ApiServer and the waitFor
 * polling.
 */
package com.renrolix.guanshanhu;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import apiserver.ApiServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrolix.guanshanhu.common.BrowserActivity;
import com.renrolix.guanshanhu.common.HomeActivity;
import com.renrolix.guanshanhu.common.SplashActivity;
import com.renrolix.guanshanhu.db.CfgSelectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Every tab and browser URL must start with this host and end with DEVICE_SUFFIX.
     */
    static final String H5_HOST = "http://h5.app.example/guanshanhu_h5/";
    static final String CONFIG_PATH = "cfgSelect/listByType";
    static final String DEVICE_SUFFIX = "&device=android";
    static final String SPLASH_TYPE = "splashimage";
    /**
     * Type values of the trip sub-tabs at positions 0, 1 and 2.
     */
    static final int[] TRIP_TYPES = {14, 15, 12};

    /** A page loads when shown; title per tab; trip sub-tabs. */
    @Test
    public void tabs() {
        HomeActivity home = home();
        ViewPager viewPager = home.findViewById(R.id.view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        // Page 1 has not been shown yet, so its web view has loaded nothing; pages load only when
        // selected.
        assertNull(url(adapter.getItem(1)));
        String[] titles = {"观山湖", "游玩", "AR", "酒店", "我的"};
        String[] urlParts = {"=index", "type1=14", "arIndex", "type1=13", "memberIndex"};
        // The tab strip is the third child of the pager's parent.
        ViewGroup tabLayout = (ViewGroup) ((ViewGroup) viewPager.getParent()).getChildAt(2);
        for (int i = 0; i < 5; i++) {
            tabLayout.getChildAt(i).performClick();
            assertEquals(titles[i], home.getTitle());
            // For example, tab 0 must look like the host, then anything, then
            // "=index&device=android".
            assertTrue(url(adapter.getItem(i)).matches(H5_HOST + ".*" + urlParts[i] + DEVICE_SUFFIX));
            if (i == 1) {
                ViewGroup tripTabs = adapter.getItem(1).getView().findViewById(R.id.tab_layout);
                // j%3 visits sub-tabs 1, 2, then 0, expecting types 15, 12, then 14, so the
                // default sub-tab is checked after switching away from it.
                for (int j = 1; j < 4; j++) {
                    tripTabs.getChildAt(j % 3).performClick();
                    assertTrue(url(adapter.getItem(1)).endsWith("type1=" + TRIP_TYPES[j % 3] + DEVICE_SUFFIX));
                }
            }
        }
    }

    /** Newer version: rows replaced; same: one request; offline: toast, none. */
    @Test
    public void config() {
        // Server's current splash version and the config request count before this test; both are
        // baselines for the checks below.
        ApiServer server = TestSupport.server();
        int version = server.version("cfgSelect", SPLASH_TYPE);
        int requests = server.requestCount(CONFIG_PATH);
        home();
        // The stored version reaching the server's shows the rows were replaced.
        TestSupport.waitFor(() -> CfgSelectService.getLatestVersionByType(SPLASH_TYPE) == version);
        server.setVersion("cfgSelect", SPLASH_TYPE, version + 1);
        home();
        // After the bump, the next Home must fetch and store the newer rows.
        TestSupport.waitFor(() -> CfgSelectService.getLatestVersionByType(SPLASH_TYPE) == version + 1);
        home();
        // Nothing changes in the store this time, so the request count is the only signal to wait
        // on.
        TestSupport.waitFor(() -> server.requestCount(CONFIG_PATH) > requests + 4);
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clearing the active network makes the app's online check fail.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        home();
        // Offline, Home shows this toast and sends no request.
        assertEquals("网络不可用,请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The expected r+5 would be two requests each for the first two homes (version, then full
        // list) and one for the third; the offline fourth must add none.
        assertEquals(requests + 5, server.requestCount(CONFIG_PATH));
    }

    /** Keyword opens news search; blank refused. */
    @Test
    public void search() {
        HomeActivity home = home();
        // Blank after trimming: refused with a toast and no browser started.
        search(home, "   ");
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        // Trimmed to "a b", which appears in the title and is sent as "a+b" in the URL.
        search(home, " a b ");
        Intent browserIntent = shadowOf(home).getNextStartedActivity();
        assertEquals("搜索新闻:a b", browserIntent.getStringExtra("title"));
        assertTrue(browserIntent.getBooleanExtra("goBack", false));
        // The escaped plus matches a literal '+' for the encoded space.
        assertTrue(browse(browserIntent).matches(H5_HOST + "news/.*&key=a\\+b" + DEVICE_SUFFIX));
    }

    /** Toolbar right opens the weather page. */
    @Test
    public void weather() {
        HomeActivity home = home();
        home.findViewById(R.id.toolbar_right).performClick();
        assertTrue(browse(shadowOf(home).getNextStartedActivity()).startsWith("https://m.tianqi.com/guanshanhu/"));
    }

    /** Back toasts; twice within 2 s closes all. */
    @Test
    public void exit() {
        // Two Homes are on the stack, so the final check shows exit closes both, not only the top
        // one.
        HomeActivity firstHome = home();
        HomeActivity home = home();
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // No activity finishes on the next press, so this idle must carry it past the window
        // opened by the first press, making that press a first press again.
        SplashTest.idle(3);
        home.onBackPressed();
        assertFalse(firstHome.isFinishing() || home.isFinishing());
        // Third press, inside the window restarted by the second: both Homes finish.
        home.onBackPressed();
        assertTrue(firstHome.isFinishing() && home.isFinishing());
    }

    static HomeActivity home() {
        SplashActivity splash = SplashTest.start().get();
        splash.findViewById(R.id.tv_skip).performClick();
        // Built from the recorded intent so any extras the splash put on it reach Home.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static void search(HomeActivity home, String keyword) {
        home.findViewById(R.id.toolbar_left).performClick();
        // The latest dialog is the keyword input that toolbar_left opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(keyword);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    static String browse(Intent browserIntent) {
        // Fails unless the intent targets BrowserActivity; the URL is then read from its first
        // fragment.
        assertEquals(BrowserActivity.class.getName(), browserIntent.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, browserIntent).setup().get();
        return url(browser.getSupportFragmentManager().getFragments().get(0));
    }

    static String url(Fragment page) {
        ViewGroup browserView = page.getView().findViewById(R.id.wv_browser);
        // The web view is the container's first child; the URL is null when nothing has loaded
        // yet.
        return shadowOf((WebView) browserView.getChildAt(0)).getLastLoadedUrl();
    }
}
