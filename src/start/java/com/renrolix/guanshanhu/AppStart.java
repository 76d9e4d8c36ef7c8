/*
 * Drives the real launch path under Robolectric with a local ApiServer that counts requests. It
 * starts the server and routes the app through it. It then launches whatever activity the manifest
 * declares as launcher, prints and taps the skip label, and builds the activity that tap started.
 * After waiting for the first config request, it prints Home's title, tab texts, the first tab's
 * loaded URL, the latest toast and the request count, then draws the window to a PNG. It only
 * prints and asserts nothing. The server is stopped in finally even when a step throws.
 */
package com.renrolix.guanshanhu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, under Robolectric, against the server replacement in stubs/:
 * the manifest's launcher activity, a tap on skip, then prints what Home shows and saves a
 * screenshot to target/home.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity is built so the app's first requests already reach it and
        // are counted.
        ApiServer server = ApiServer.start();
        server.useAsProxy();
        try {
            // The launcher is resolved from the manifest rather than named, so the run follows
            // whatever the manifest declares.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.renrolix.guanshanhu");
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.tv_skip)).getText());
            splash.findViewById(R.id.tv_skip).performClick();

            // Robolectric records the activity the skip tap started instead of running it, so it
            // is built here from that intent.
            Intent homeIntent = shadowOf(splash).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(
                    Class.forName(homeIntent.getComponent().getClassName()).asSubclass(Activity.class), homeIntent)
                    .setup().visible().get();
            // Polls up to 40 times with 50 ms sleeps, about 2 s, idling the main looper each pass
            // so UI-thread callbacks run, until a config request arrives.
            for (int i = 0; i < 40 && server.requestCount("cfgSelect/listByType") == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // One more pause and idle so UI work triggered by the response lands before the views
            // are read.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Home title: " + ((TextView) home.findViewById(R.id.toolbar_title)).getText());
            // The tab strip is taken as the last child of the pager's parent.
            ViewGroup content = (ViewGroup) home.findViewById(R.id.view_pager).getParent();
            System.out.println("Tabs: " + texts(content.getChildAt(content.getChildCount() - 1), new ArrayList<>()));
            ViewGroup firstPage = home.findViewById(R.id.wv_browser);
            System.out.println("First tab loaded: "
                    + shadowOf((WebView) firstPage.getChildAt(0)).getLastLoadedUrl());
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("Config requests: " + server.requestCount("cfgSelect/listByType"));

            View decorView = home.getWindow().getDecorView();
            // Sized from the laid-out decor view; the NATIVE graphics mode above is what makes the
            // drawing produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
            File screenshot = new File("target/home.png");
            try (FileOutputStream output = new FileOutputStream(screenshot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
            System.out.println("Screenshot: " + screenshot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk collecting every TextView's text in child order; other leaf views add
     * nothing, and the same list passed in is returned.
     */
    private static List<String> texts(View view, List<String> collected) {
        if (view instanceof TextView) {
            collected.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), collected);
            }
        }
        return collected;
    }
}
