package com.renrolix.guanshanhu.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.scenic.ScenicAddActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import static com.renrolix.guanshanhu.TestSupport.*;
import static com.renrolix.guanshanhu.common.BrowserTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    static String img(Context c) throws Exception {
        File f = File.createTempFile("img", ".jpg", c.getCacheDir());
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f.getPath();
    }

    static Intent picked(String... p) {
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(p)));
    }

    /** J9: onEditAvatar: picker 233, uCrop 69 (1:1, 800), Luban, upload, member/editNoAuth, toast, reload; failures toasted. */
    @Test
    public void avatar() throws Exception {
        BrowserFragment f = profile();
        ShadowActivity s = shadowOf(f.getActivity());
        js(f, "onEditAvatar", "m0002");
        s.receiveResult(s.getNextStartedActivityForResult().intent, -1, picked(img(f.getContext())));
        waitFor(() -> s.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult c = s.getNextStartedActivityForResult();
        assertEquals("com.yalantis.ucrop.UCropActivity" + 69, c.intent.getComponent().getClassName() + (c.requestCode & 0xffff));
        assertEquals(1f, c.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(800, c.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        w(f).loadUrl("about:blank");
        Intent o = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(img(f.getContext()))));
        s.receiveResult(c.intent, -1, o);
        waitFor(() -> "用户信息修改成功".equals(t()));
        assertTrue(((String) server().member("m0002").get("img")).startsWith("http://images.example/upload/"));
        assertEquals(P + "&device=android", shadowOf(w(f)).getLastLoadedUrl());
        f.onActivityResult(69, 0, null);
        assertEquals("图片压缩失败:0:未知错误", t());
        js(f, "onEditAvatar", "nobody");
        f.onActivityResult(69, -1, o);
        waitFor(() -> "400:用户不存在".equals(t()));
    }

    /** J10: ScenicAdd from onScenicAdd: submit rules, upload, scenic/addNoAuth without image host, refusal stays, back asks, OK reloads. */
    @Test
    public void guide() throws Exception {
        BrowserFragment f = profile();
        ShadowActivity s = shadowOf(f.getActivity());
        for (String m : new String[]{"", "m0001"}) {
            js(f, "onScenicAdd", 14, m);
            Intent r = s.getNextStartedActivityForResult().intent;
            ScenicAddActivity a = Robolectric.buildActivity(ScenicAddActivity.class, r).setup().visible().get();
            View b = a.findViewById(R.id.btn_submit);
            b.performClick();
            assertEquals("请先添加图片", t());
            RecyclerView v = a.findViewById(R.id.rv_photos);
            for (int e = 0; e < 2; e++) v.dispatchTouchEvent(MotionEvent.obtain(0, e, e, 9, 9, 0));
            assertEquals(233, shadowOf(a).getNextStartedActivityForResult().requestCode);
            shadowOf(a.getMainLooper()).idle();
            a.onActivityResult(233, -1, picked(img(a), img(a)));
            b.performClick();
            assertEquals("正在压缩图片,请稍等", t());
            EditText n = a.findViewById(R.id.et_item1);
            n.setText("  ");
            ((EditText) a.findViewById(R.id.et_remark)).setText(" 湖边 ");
            waitFor(() -> {
                b.performClick();
                return "标题和内容均不能为空".equals(t());
            });
            n.setText(" 关山湖 ");
            int k = shadowOf(w(f)).getReloadInvocations(), z = server().scenics().size();
            b.performClick();
            if (m.isEmpty()) {
                waitFor(() -> t().startsWith("添加失败"));
                assertEquals("添加失败:参数memberId不能为空", t());
                a.onBackPressed();
                assertFalse(a.isFinishing());
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            } else {
                waitFor(a::isFinishing);
                assertEquals("添加成功", t());
                Map<String, Object> g = server().scenics().get(z);
                assertEquals("m0001 14 关山湖 湖边", g.get("memberId") + " " + g.get("type1") + " " + g.get("scenicname") + " " + g.get("notice"));
                assertTrue(((String) g.get("pic")).matches("upload/\\w+\\.jpg,upload/\\w+\\.jpg"));
            }
            assertTrue(a.isFinishing());
            s.receiveResult(r, shadowOf(a).getResultCode(), null);
            shadowOf(a.getMainLooper()).idle();
            assertEquals(k + (m.isEmpty() ? 0 : 1), shadowOf(w(f)).getReloadInvocations());
        }
    }
}
