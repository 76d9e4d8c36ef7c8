package com.renrolix.guanshanhu;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.*;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.afollestad.materialdialogs.*;
import com.renrolix.guanshanhu.common.*;
import com.renrolix.guanshanhu.db.CfgSelectService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String H = "http://h5.app.example/guanshanhu_h5/", P = "cfgSelect/listByType", D = "&device=android", T = "splashimage";

    /** J2: a page loads when shown; title per tab; trip sub-tabs. */
    @Test
    public void tabs() {
        HomeActivity h = home();
        ViewGroup v = h.findViewById(R.id.view_pager);
        FragmentPagerAdapter a = (FragmentPagerAdapter) ((android.support.v4.view.ViewPager) v).getAdapter();
        assertNull(url(a.getItem(1)));
        String[] t = {"观山湖", "游玩", "AR", "酒店", "我的"}, u = {"=index", "type1=14", "arIndex", "type1=13", "memberIndex"};
        for (int i = 0; i < 5; i++) {
            ((ViewGroup) ((ViewGroup) v.getParent()).getChildAt(2)).getChildAt(i).performClick();
            assertEquals(t[i], h.getTitle());
            assertTrue(url(a.getItem(i)).matches(H + ".*" + u[i] + D));
            for (int j = 1; i == 1 && j < 4; j++) {
                ((ViewGroup) a.getItem(1).getView().findViewById(R.id.tab_layout)).getChildAt(j % 3).performClick();
                assertTrue(url(a.getItem(1)).endsWith("type1=" + new int[]{14, 15, 12}[j % 3] + D));
            }
        }
    }

    /** J3: newer version: rows replaced; same: one request; offline: toast, none. */
    @Test
    public void config() {
        apiserver.ApiServer s = TestSupport.server();
        int v = s.version("cfgSelect", T), n = s.requestCount(P);
        home();
        TestSupport.waitFor(() -> CfgSelectService.getLatestVersionByType(T) == v);
        s.setVersion("cfgSelect", T, v + 1);
        home();
        TestSupport.waitFor(() -> CfgSelectService.getLatestVersionByType(T) == v + 1);
        home();
        TestSupport.waitFor(() -> s.requestCount(P) > n + 4);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home();
        assertEquals("网络不可用,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(n + 5, s.requestCount(P));
    }

    /** J4: keyword opens news search; blank refused. */
    @Test
    public void search() {
        HomeActivity h = home();
        search(h, "   ");
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        search(h, " a b ");
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals("搜索新闻:a b", i.getStringExtra("title"));
        assertTrue(i.getBooleanExtra("goBack", false));
        assertTrue(browse(i).matches(H + "news/.*&key=a\\+b" + D));
    }

    /** J5: toolbar right opens the weather page. */
    @Test
    public void weather() {
        HomeActivity h = home();
        h.findViewById(R.id.toolbar_right).performClick();
        assertTrue(browse(shadowOf(h).getNextStartedActivity()).startsWith("https://m.tianqi.com/guanshanhu/"));
    }

    /** J6: back toasts; twice within 2 s closes all. */
    @Test
    public void exit() {
        HomeActivity a = home(), h = home();
        h.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SplashTest.idle(3);
        h.onBackPressed();
        assertFalse(a.isFinishing() || h.isFinishing());
        h.onBackPressed();
        assertTrue(a.isFinishing() && h.isFinishing());
    }

    static HomeActivity home() {
        SplashActivity s = SplashTest.start().get();
        s.findViewById(R.id.tv_skip).performClick();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
    }

    static void search(HomeActivity h, String k) {
        h.findViewById(R.id.toolbar_left).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(k);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    static String browse(Intent i) {
        assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
        return url(Robolectric.buildActivity(BrowserActivity.class, i).setup().get().getSupportFragmentManager().getFragments().get(0));
    }

    static String url(Fragment f) {
        return shadowOf((WebView) ((ViewGroup) f.getView().findViewById(R.id.wv_browser)).getChildAt(0)).getLastLoadedUrl();
    }
}
