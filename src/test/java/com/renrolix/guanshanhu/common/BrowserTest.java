/*
 * Exercises the in-app browser and the JavaScript bridge it registers as control, using
 * Robolectric's WebView shadow in place of a real engine. profile() reaches the profile page the
 * way a user would, by skipping the splash and selecting the fifth home tab. The other helpers
 * read the shadow's state or invoke bridge methods by name through reflection. PhotoFlowTest
 * reuses these package-level helpers.
 */
package com.renrolix.guanshanhu.common;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Identifies the profile page among the home fragments. When loaded, it gets device=android
     * appended.
     */
    static final String PROFILE_URL = "http://h5.app.example/guanshanhu_h5/member/index?from=memberIndex";

    static BrowserFragment profile() {
        // Starts the shared server so that network calls made by the pages are answered.
        TestSupport.server();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.tv_skip).performClick();
        // The splash's Home intent is launched directly. Selecting item 4 and idling the looper
        // lets the pager create that page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Each attached fragment is cast to BrowserFragment and matched on its url field. If none
        // matches, the test fails.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (PROFILE_URL.equals(((BrowserFragment) page).url)) {
                return (BrowserFragment) page;
            }
        }
        throw new AssertionError();
    }

    static WebView webView(BrowserFragment browser) {
        // The WebView is the first child of the fragment's wvBrowser container.
        return (WebView) browser.wvBrowser.getChildAt(0);
    }

    static void callBridge(BrowserFragment browser, String methodName, Object... arguments) throws Exception {
        // Calls each public method with this name on the registered control object, passing the
        // given arguments the way page script would.
        Object control = shadowOf(webView(browser)).getJavascriptInterface("control");
        for (Method method : control.getClass().getMethods()) {
            if (method.getName().equals(methodName)) {
                method.setAccessible(true);
                method.invoke(control, arguments);
            }
        }
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static BrowserActivity openBrowser(Intent browserIntent) {
        return Robolectric.buildActivity(BrowserActivity.class, browserIntent).setup().get();
    }

    /** url(+key), page title, back in history, share, no-network view, bad certs, location asked, video/apk outside. */
    @Test
    public void browser() throws Exception {
        BrowserFragment profile = profile();
        // openLink starts a browser for result from the home activity, and that intent is opened
        // as a new BrowserActivity.
        callBridge(profile, "openLink", "http://h5.example/a?x=1", true);
        BrowserActivity browser = openBrowser(shadowOf(profile.getActivity()).getNextStartedActivityForResult().intent);
        BrowserFragment page = (BrowserFragment) browser.fragment;
        WebView webView = webView(page);
        // The loader appends device=android after the query parameters already present.
        String loadedUrl = "http://h5.example/a?x=1&device=android";
        assertEquals(loadedUrl, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // When a page finishes, the activity title takes the WebView's title.
        client.onPageFinished(webView, loadedUrl);
        assertEquals(webView.getTitle(), browser.getTitle());
        // Once the WebView's URL is under the lvfaar_h5 path, a finished page sets the app name as
        // the title instead.
        webView.loadUrl("http://h5.example/lvfaar_h5/");
        client.onPageFinished(webView, loadedUrl);
        assertEquals(browser.getString(R.string.app_name), browser.getTitle());
        // Back goes through the WebView history when it can go back, and the key event is
        // consumed.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // The right toolbar button shares through a chooser that wraps ACTION_SEND. Its text ends
        // with the URL as given, without device=android.
        browser.findViewById(R.id.toolbar_right).performClick();
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://h5.example/a?x=1"));
        // A failed load with error -2 (WebViewClient.ERROR_HOST_LOOKUP), followed by page finish,
        // leaves the status view at status 2.
        client.onReceivedError(webView, -2, "", loadedUrl);
        client.onPageFinished(webView, loadedUrl);
        assertEquals(2, page.multipleStatusView.getViewStatus());
        boolean[] cancelled = {false};
        // The SSL error handler is cancelled rather than allowed to proceed.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        boolean[] located = {false};
        // A geolocation prompt is granted only when the dialog's positive button is pressed, not
        // before.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://h5.example",
                (origin, allow, retain) -> located[0] = allow);
        assertFalse(located[0]);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(located[0]);
        // An upper-case .MP4 link with a query string and an .apk link are both handed to an
        // ACTION_VIEW intent, and the WebView is told not to load them. An .html link stays inside
        // the browser.
        for (String outsideUrl : new String[]{"http://v.example/a.MP4?q", "http://v.example/b.apk"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, outsideUrl));
            started = shadowOf(browser).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + outsideUrl, started.getAction() + started.getDataString());
        }
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://v.example/c.html"));
        // The key extra is added as a key parameter, encoded as UTF-8 with the space as a plus
        // sign, and placed before device=android. The share button is invisible on this browser.
        Router.build("Browser").with("url", "http://h5.example/n?c=1").with("key", "湖 a").go(browser);
        browser = openBrowser(shadowOf(browser).getNextStartedActivity());
        assertEquals("http://h5.example/n?c=1&key=%E6%B9%96+a&device=android",
                shadowOf(webView((BrowserFragment) browser.fragment)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.toolbar_right).getVisibility());
    }

    /** control: openLink (empty: toast; profile reloads on return), clearCache, checkUpdate, onCall, onARSettings, openMap, web map. */
    @Test
    public void bridge() throws Exception {
        BrowserFragment profile = profile();
        ShadowActivity home = shadowOf(profile.getActivity());
        WebView webView = webView(profile);
        // An empty link is refused with a toast rather than opening a browser.
        callBridge(profile, "openLink", "", false);
        assertEquals("参数错误", latestToast());
        // When a browser opened from the profile returns, even with result code 0, the profile
        // WebView reloads once.
        callBridge(profile, "openLink", "http://h5.example/q?x", false);
        Intent started = home.getNextStartedActivityForResult().intent;
        home.receiveResult(started, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // clearCache completes only after the main looper is idled, and it then shows a success
        // toast.
        callBridge(profile, "clearCache");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertEquals("清空缓存成功", latestToast());
        // checkUpdate is only required not to throw here.
        callBridge(profile, "checkUpdate");
        // onCall opens the dialer with a tel: URI and does not place the call.
        callBridge(profile, "onCall", "10086");
        started = home.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + "tel:10086", started.getAction() + started.getDataString());
        callBridge(profile, "onARSettings");
        assertEquals(CfgARActivity.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
        // Without activity resolution checks, the map intent targets the external map package.
        callBridge(profile, "openMap", 26.5, 104.8, "湖", "路");
        assertEquals("com.autonavi.minimap", home.getNextStartedActivity().getPackage());
        // Once Robolectric checks that started activities resolve, the external map is not found.
        // openMap then falls back to a web map in BrowserActivity, with the coordinates and the
        // URL-encoded title in its url.
        shadowOf(profile.getActivity().getApplication()).checkActivities(true);
        callBridge(profile, "openMap", 26.5, 104.8, "湖", "路");
        started = home.getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").startsWith("http://api.map.baidu.com/marker?location=26.5,104.8&title=%E6%B9%96"));
    }
}
