/*
 * Runs the two photo flows reached from the profile page's bridge: changing the avatar, and adding
 * a scenic entry through ScenicAddActivity. Native graphics mode lets jpegFile write real JPEG
 * files for the picker results to point to. Each start-for-result is answered by hand with
 * receiveResult or onActivityResult, so steps follow the app's own order of starts and results.
 * Outcomes are checked through toasts, the server's stored members and scenics, and the profile
 * WebView's loads and reloads.
 */
package com.renrolix.guanshanhu.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.scenic.ScenicAddActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static com.renrolix.guanshanhu.TestSupport.server;
import static com.renrolix.guanshanhu.TestSupport.waitFor;
import static com.renrolix.guanshanhu.common.BrowserTest.PROFILE_URL;
import static com.renrolix.guanshanhu.common.BrowserTest.callBridge;
import static com.renrolix.guanshanhu.common.BrowserTest.latestToast;
import static com.renrolix.guanshanhu.common.BrowserTest.profile;
import static com.renrolix.guanshanhu.common.BrowserTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    /**
     * Writes a blank 90 by 60 bitmap as a JPEG in the cache directory and returns its path, giving
     * the compressor and uploader a real image file.
     */
    static String jpegFile(Context context) throws Exception {
        File file = File.createTempFile("img", ".jpg", context.getCacheDir());
        try (OutputStream output = new FileOutputStream(file)) {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, output);
        }
        return file.getPath();
    }

    /**
     * Builds a picker result that lists the chosen paths under SELECTED_PHOTOS.
     */
    static Intent pickedPhotos(String... paths) {
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(paths)));
    }

    /** onEditAvatar: picker 233, uCrop 69 (1:1, 800), Luban, upload, member/editNoAuth, toast, reload; failures toasted. */
    @Test
    public void avatar() throws Exception {
        BrowserFragment profile = profile();
        ShadowActivity home = shadowOf(profile.getActivity());
        // onEditAvatar starts the photo picker. Answering it with RESULT_OK (-1) and one photo
        // continues the flow.
        callBridge(profile, "onEditAvatar", "m0002");
        String pickedPhoto = jpegFile(profile.getContext());
        home.receiveResult(home.getNextStartedActivityForResult().intent, -1, pickedPhotos(pickedPhoto));
        // The crop screen starts only after background work finishes, so the test waits for it.
        waitFor(() -> home.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = home.getNextStartedActivityForResult();
        // Only the low 16 bits of the request code are compared, because a start made from a
        // fragment carries extra high bits. Those low bits hold 69.
        assertEquals("com.yalantis.ucrop.UCropActivity" + 69, crop.intent.getComponent().getClassName() + (crop.requestCode & 0xffff));
        // The crop is square, at most 800 wide, and writes to a new file rather than over the
        // picked one.
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(800, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertNotEquals(pickedPhoto, crop.intent.<Uri>getParcelableExtra(UCrop.EXTRA_OUTPUT_URI).getPath());
        // Loading a blank page first means the later last-loaded URL can only come from the load
        // after the edit.
        webView(profile).loadUrl("about:blank");
        // Returning a cropped JPEG leads to compression, upload and saving. Member m0002 then
        // holds an uploaded image URL, and the profile URL is loaded again with device=android.
        Intent cropped = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(jpegFile(profile.getContext()))));
        home.receiveResult(crop.intent, -1, cropped);
        waitFor(() -> "用户信息修改成功".equals(latestToast()));
        assertTrue(((String) server().member("m0002").get("img")).startsWith("http://images.example/upload/"));
        assertEquals(PROFILE_URL + "&device=android", shadowOf(webView(profile)).getLastLoadedUrl());
        // A cancelled crop with no data ends in the expected failure toast, which carries code 0.
        profile.onActivityResult(69, 0, null);
        assertEquals("图片压缩失败:0:未知错误", latestToast());
        // With member id nobody, the same cropped file is uploaded, but the edit is refused with
        // the server's 400 message.
        callBridge(profile, "onEditAvatar", "nobody");
        profile.onActivityResult(69, -1, cropped);
        waitFor(() -> "400:用户不存在".equals(latestToast()));
    }

    /** ScenicAdd from onScenicAdd: submit rules, upload, scenic/addNoAuth without image host, refusal stays, back asks, OK reloads. */
    @Test
    public void guide() throws Exception {
        BrowserFragment profile = profile();
        ShadowActivity home = shadowOf(profile.getActivity());
        // The empty member id runs the refused path first, then m0001 runs the accepted one. Both
        // follow the same steps up to submit.
        for (String memberId : new String[]{"", "m0001"}) {
            // 14 is passed as the type and is later stored as type1.
            callBridge(profile, "onScenicAdd", 14, memberId);
            Intent scenicAddIntent = home.getNextStartedActivityForResult().intent;
            ScenicAddActivity scenicAdd = Robolectric.buildActivity(ScenicAddActivity.class, scenicAddIntent).setup().visible().get();
            View submitButton = scenicAdd.findViewById(R.id.btn_submit);
            // Submitting with no photos is refused with a toast.
            submitButton.performClick();
            assertEquals("请先添加图片", latestToast());
            RecyclerView photoGrid = scenicAdd.findViewById(R.id.rv_photos);
            // Down then up at (9, 9) taps the empty grid, which opens the picker with request code
            // 233.
            for (int action = MotionEvent.ACTION_DOWN; action <= MotionEvent.ACTION_UP; action++) {
                photoGrid.dispatchTouchEvent(MotionEvent.obtain(0, action, action, 9, 9, 0));
            }
            assertEquals(233, shadowOf(scenicAdd).getNextStartedActivityForResult().requestCode);
            // Feeding in two picked photos starts compression, and submitting in the meantime
            // yields the wait toast.
            shadowOf(scenicAdd.getMainLooper()).idle();
            scenicAdd.onActivityResult(233, -1, pickedPhotos(jpegFile(scenicAdd), jpegFile(scenicAdd)));
            submitButton.performClick();
            assertEquals("正在压缩图片,请稍等", latestToast());
            EditText titleText = scenicAdd.findViewById(R.id.et_item1);
            // A blank title is refused. The waitFor loop keeps clicking until compression ends and
            // the blank-field toast replaces the wait toast.
            titleText.setText("  ");
            ((EditText) scenicAdd.findViewById(R.id.et_remark)).setText(" 湖边 ");
            waitFor(() -> {
                submitButton.performClick();
                return "标题和内容均不能为空".equals(latestToast());
            });
            titleText.setText(" 关山湖 ");
            // Baselines for reloads and stored scenics are read here, because the shared server
            // keeps earlier entries.
            int reloads = shadowOf(webView(profile)).getReloadInvocations();
            int scenicCount = server().scenics().size();
            submitButton.performClick();
            // The server's refusal is shown with its message. Back does not close the screen; the
            // dialog's positive button finishes it.
            if (memberId.isEmpty()) {
                waitFor(() -> latestToast().startsWith("添加失败"));
                assertEquals("添加失败:参数memberId不能为空", latestToast());
                scenicAdd.onBackPressed();
                assertFalse(scenicAdd.isFinishing());
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            } else {
                // On success, the new scenic holds the trimmed title and remark, type 14 and
                // member m0001. Its pic field lists two upload paths without the image host.
                waitFor(scenicAdd::isFinishing);
                assertEquals("添加成功", latestToast());
                Map<String, Object> scenic = server().scenics().get(scenicCount);
                assertEquals("m0001 14 关山湖 湖边", scenic.get("memberId") + " " + scenic.get("type1") + " "
                        + scenic.get("scenicname") + " " + scenic.get("notice"));
                assertTrue(((String) scenic.get("pic")).matches("upload/\\w+\\.jpg,upload/\\w+\\.jpg"));
            }
            assertTrue(scenicAdd.isFinishing());
            // Returning the screen's result to home reloads the profile only after a successful
            // add.
            home.receiveResult(scenicAddIntent, shadowOf(scenicAdd).getResultCode(), null);
            shadowOf(scenicAdd.getMainLooper()).idle();
            assertEquals(reloads + (memberId.isEmpty() ? 0 : 1), shadowOf(webView(profile)).getReloadInvocations());
        }
    }
}
