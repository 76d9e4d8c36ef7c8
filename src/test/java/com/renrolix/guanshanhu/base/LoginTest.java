package com.renrolix.guanshanhu.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.BasePagedResult;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.guanshanhu.*;
import com.renrolix.guanshanhu.common.CfgARActivity;
import com.renrolix.guanshanhu.network.RetrofitManager;
import com.renrolix.guanshanhu.user.*;
import io.reactivex.Observable;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** J11: loginRequest gate, Login form, Auth-Token, unauthorized dialog. */
    @Test
    public void signIn() {
        apiserver.ApiServer s = TestSupport.server();
        App app = App.getInstance();
        Activity a = Robolectric.setupActivity(Activity.class);
        Router.build("CfgAR").with("loginRequest", true).go(a);
        IntentForResult f = login(shadowOf(a).getNextStartedActivityForResult());
        shadowOf(a).getNextStartedActivity();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.login_request), getTextOfLatestToast());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, f.intent).setup().get();
        EditText p = l.findViewById(R.id.et_password);
        ((EditText) l.findViewById(R.id.et_mobile)).setText(" 13800000001 ");
        p.setText("  ");
        l.findViewById(R.id.btn_submit).performClick();
        assertEquals("手机号和密码均不能为空", getTextOfLatestToast());
        TestSupport.waitFor(() -> true);
        p.setText("12345");
        l.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> "400:手机号或密码错误".equals(getTextOfLatestToast()));
        assertFalse(l.isFinishing() || app.isUserLogin());
        p.setText("123456");
        l.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(l::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertEquals("登录成功", getTextOfLatestToast());
        assertTrue(app.isUserLogin() && app.getLoginUser().getId().equals("m0001"));
        Router.build("CfgAR").with("loginRequest", true).go(a);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CfgARActivity.class.getName(), i.getComponent().getClassName());
        CfgARActivity c = Robolectric.buildActivity(CfgARActivity.class, i).setup().get();
        TestSupport.waitFor(() -> app.getUserToken().equals(s.lastHeader("cfgAr/listByType", "Auth-Token")));
        LoginResult x = new LoginResult();
        x.setToken("old");
        app.setUserLogin(x);
        c.handleApiError(RetrofitManager.builder().userView(new HashMap<>()).map(new HttpResultFunc<>()).test().errors().get(0));
        assertFalse(app.isUserLogin());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        login(shadowOf(c).getNextStartedActivityForResult());
    }

    /** J16: a list built on AppRecyclerViewFragment: 401 clears the login and asks to sign in; other codes toast. */
    @Test
    public void listErrors() {
        LoginResult x = new LoginResult();
        x.setToken("t");
        App.getInstance().setUserLogin(x);
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        a.getSupportFragmentManager().beginTransaction().add(new Page(), "p").commitNow();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(App.getInstance().isUserLogin());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Page.code = 500;
        a.getSupportFragmentManager().beginTransaction().add(new Page(), "q").commitNow();
        TestSupport.waitFor(() -> "500:m".equals(getTextOfLatestToast()));
    }

    public static class Page extends AppRecyclerViewFragment<String, BaseQuickAdapter<String, BaseViewHolder>> {
        static int code = 401;

        protected BaseQuickAdapter<String, BaseViewHolder> createAdapter() {
            return null;
        }

        protected Observable<BasePagedResult<String>> loadPage(int page) {
            return Observable.error(new ApiException(code, "m"));
        }
    }

    private static IntentForResult login(IntentForResult f) {
        assertEquals(1, f.requestCode);
        assertEquals(LoginActivity.class.getName(), f.intent.getComponent().getClassName());
        return f;
    }
}
