package com.renrolix.guanshanhu.common;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.*;

import com.chenenyu.router.Router;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    static final String P = "http://h5.app.example/guanshanhu_h5/member/index?from=memberIndex";

    static BrowserFragment profile() {
        TestSupport.server();
        SplashActivity s = Robolectric.setupActivity(SplashActivity.class);
        s.findViewById(R.id.tv_skip).performClick();
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        ((ViewPager) h.findViewById(R.id.view_pager)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : h.getSupportFragmentManager().getFragments())
            if (P.equals(((BrowserFragment) f).url)) return (BrowserFragment) f;
        throw new AssertionError();
    }

    static WebView w(BrowserFragment f) {
        return (WebView) f.wvBrowser.getChildAt(0);
    }

    static void js(BrowserFragment f, String m, Object... a) throws Exception {
        Object c = shadowOf(w(f)).getJavascriptInterface("control");
        for (Method x : c.getClass().getMethods())
            if (x.getName().equals(m)) {
                x.setAccessible(true);
                x.invoke(c, a);
            }
    }

    static String t() {
        return ShadowToast.getTextOfLatestToast();
    }

    static BrowserActivity open(Intent i) {
        return Robolectric.buildActivity(BrowserActivity.class, i).setup().get();
    }

    /** J7: url(+key), page title, back in history, share, no-network view, bad certs, video/apk outside. */
    @Test
    public void browser() throws Exception {
        BrowserFragment p = profile();
        js(p, "openLink", "http://h5.example/a?x=1", true);
        BrowserActivity b = open(shadowOf(p.getActivity()).getNextStartedActivityForResult().intent);
        BrowserFragment f = (BrowserFragment) b.fragment;
        WebView w = w(f);
        String u = "http://h5.example/a?x=1&device=android";
        assertEquals(u, shadowOf(w).getLastLoadedUrl());
        WebViewClient c = shadowOf(w).getWebViewClient();
        c.onPageFinished(w, u);
        assertEquals(w.getTitle(), b.getTitle());
        w.loadUrl("http://h5.example/lvfaar_h5/");
        c.onPageFinished(w, u);
        assertEquals(b.getString(R.string.app_name), b.getTitle());
        shadowOf(w).setCanGoBack(true);
        assertTrue(b.onKeyDown(4, new KeyEvent(0, 4)));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        b.findViewById(R.id.toolbar_right).performClick();
        Intent s = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, s.getAction());
        s = s.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://h5.example/a?x=1"));
        c.onReceivedError(w, -2, "", u);
        c.onPageFinished(w, u);
        assertEquals(2, f.multipleStatusView.getViewStatus());
        boolean[] k = {false};
        c.onReceivedSslError(w, new SslErrorHandler() {
            public void cancel() {
                k[0] = true;
            }
        }, null);
        assertTrue(k[0]);
        for (String v : new String[]{"http://v.example/a.MP4?q", "http://v.example/b.apk"}) {
            assertTrue(c.shouldOverrideUrlLoading(w, v));
            s = shadowOf(b).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + v, s.getAction() + s.getDataString());
        }
        assertFalse(c.shouldOverrideUrlLoading(w, "http://v.example/c.html"));
        Router.build("Browser").with("url", "http://h5.example/n?c=1").with("key", "湖 a").go(b);
        b = open(shadowOf(b).getNextStartedActivity());
        assertEquals("http://h5.example/n?c=1&key=%E6%B9%96+a&device=android", shadowOf(w((BrowserFragment) b.fragment)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, b.findViewById(R.id.toolbar_right).getVisibility());
    }

    /** J8: control: openLink (empty: toast; profile reloads on return), clearCache, checkUpdate, onCall, onARSettings, openMap, web map. */
    @Test
    public void bridge() throws Exception {
        BrowserFragment f = profile();
        ShadowActivity s = shadowOf(f.getActivity());
        WebView w = w(f);
        js(f, "openLink", "", false);
        assertEquals("参数错误", t());
        js(f, "openLink", "http://h5.example/q?x", false);
        Intent c = s.getNextStartedActivityForResult().intent;
        s.receiveResult(c, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(w).getReloadInvocations());
        js(f, "clearCache");
        assertTrue(shadowOf(w).wasClearCacheCalled());
        assertEquals("清空缓存成功", t());
        js(f, "checkUpdate");
        js(f, "onCall", "10086");
        c = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + "tel:10086", c.getAction() + c.getDataString());
        js(f, "onARSettings");
        assertEquals(CfgARActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        js(f, "openMap", 26.5, 104.8, "湖", "路");
        assertEquals("com.autonavi.minimap", s.getNextStartedActivity().getPackage());
        shadowOf(f.getActivity().getApplication()).checkActivities(true);
        js(f, "openMap", 26.5, 104.8, "湖", "路");
        c = s.getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), c.getComponent().getClassName());
        assertTrue(c.getStringExtra("url").startsWith("http://api.map.baidu.com/marker?location=26.5,104.8&title=湖"));
    }
}
