/*
 * Checks the sign-in gate and the handling of unauthorized responses against the test server.
 * signIn walks one flow in order. While logged out, a route marked loginRequest redirects to the
 * login screen. The form then rejects blank input, a wrong password and finally accepts the right
 * one. The token is sent as Auth-Token, and a 401 clears the login and offers a new sign-in.
 * listErrors checks the same 401 path through a list fragment whose Page subclass fails every load
 * with a code held in a static field.
 */
package com.renrolix.guanshanhu.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import apiserver.ApiServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chenenyu.router.Router;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.BasePagedResult;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.TestSupport;
import com.renrolix.guanshanhu.common.CfgARActivity;
import com.renrolix.guanshanhu.network.RetrofitManager;
import com.renrolix.guanshanhu.user.LoginActivity;
import com.renrolix.guanshanhu.user.LoginResult;

import io.reactivex.Observable;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** loginRequest gate, Login form, Auth-Token, unauthorized dialog. */
    @Test
    public void signIn() {
        ApiServer server = TestSupport.server();
        App app = App.getInstance();
        Activity caller = Robolectric.setupActivity(Activity.class);
        // With no user logged in, routing to CfgAR with loginRequest true starts LoginActivity for
        // result instead.
        Router.build("CfgAR").with("loginRequest", true).go(caller);
        IntentForResult loginRequest = login(shadowOf(caller).getNextStartedActivityForResult());
        // The login start is also recorded in the plain started list. Consuming it and then
        // finding nothing shows CfgAR itself was not opened.
        shadowOf(caller).getNextStartedActivity();
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals(caller.getString(R.string.login_request), getTextOfLatestToast());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginRequest.intent).setup().get();
        EditText password = login.findViewById(R.id.et_password);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(" 13800000001 ");
        // The mobile number carries surrounding spaces and the password is only spaces. The
        // expected toast shows the blank password is refused before any request.
        password.setText("  ");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("手机号和密码均不能为空", getTextOfLatestToast());
        // A condition that is already true just drains the main looper once.
        TestSupport.waitFor(() -> true);
        password.setText("12345");
        login.findViewById(R.id.btn_submit).performClick();
        // The server's 400 answer is shown as code:message, and the user stays logged out.
        TestSupport.waitFor(() -> "400:手机号或密码错误".equals(getTextOfLatestToast()));
        assertFalse(login.isFinishing() || app.isUserLogin());
        password.setText("123456");
        login.findViewById(R.id.btn_submit).performClick();
        // The correct password finishes login with RESULT_OK and stores user m0001.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功", getTextOfLatestToast());
        assertTrue(app.isUserLogin() && app.getLoginUser().getId().equals("m0001"));
        // Now that the user is logged in, the same route opens CfgAR directly.
        Router.build("CfgAR").with("loginRequest", true).go(caller);
        Intent cfgARIntent = shadowOf(caller).getNextStartedActivity();
        assertEquals(CfgARActivity.class.getName(), cfgARIntent.getComponent().getClassName());
        CfgARActivity cfgAR = Robolectric.buildActivity(CfgARActivity.class, cfgARIntent).setup().get();
        // Waits until the list request made by the CfgAR screen carries the stored token in its
        // Auth-Token header.
        TestSupport.waitFor(() -> app.getUserToken().equals(server.lastHeader("cfgAr/listByType", "Auth-Token")));
        // Replaces the login with token old. The first error from the userView call made with it
        // is taken as the unauthorized failure.
        LoginResult expiredLogin = new LoginResult();
        expiredLogin.setToken("old");
        app.setUserLogin(expiredLogin);
        Throwable unauthorized = RetrofitManager.builder().userView(new HashMap<>()).map(new HttpResultFunc<>())
                .test().errors().get(0);
        // handleApiError logs the user out and shows a dialog. Its positive button asks for login
        // again with request code 1.
        cfgAR.handleApiError(unauthorized);
        assertFalse(app.isUserLogin());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        login(shadowOf(cfgAR).getNextStartedActivityForResult());
    }

    /** A list built on AppRecyclerViewFragment: 401 clears the login and asks to sign in; other codes toast. */
    @Test
    public void listErrors() {
        LoginResult loginResult = new LoginResult();
        loginResult.setToken("t");
        App.getInstance().setUserLogin(loginResult);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its first page load starts immediately.
        activity.getSupportFragmentManager().beginTransaction().add(new Page(), "unauthorized").commitNow();
        // With code 401 the fragment clears the login and shows a dialog whose positive button
        // starts LoginActivity.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(App.getInstance().isUserLogin());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Any other code is shown as a code:message toast instead of a dialog.
        Page.code = 500;
        activity.getSupportFragmentManager().beginTransaction().add(new Page(), "failed").commitNow();
        TestSupport.waitFor(() -> "500:m".equals(getTextOfLatestToast()));
    }

    public static class Page extends AppRecyclerViewFragment<String, BaseQuickAdapter<String, BaseViewHolder>> {
        /**
         * Shared by all Page instances. listErrors sets it to 500 before adding the second page,
         * so the order of steps in that method matters.
         */
        static int code = 401;

        protected BaseQuickAdapter<String, BaseViewHolder> createAdapter() {
            return null;
        }

        protected Observable<BasePagedResult<String>> loadPage(int page) {
            // Every page load fails with the current code and message m.
            return Observable.error(new ApiException(code, "m"));
        }
    }

    /**
     * Asserts that a login request uses request code 1 and targets LoginActivity, and returns it
     * so the caller can launch it.
     */
    private static IntentForResult login(IntentForResult loginRequest) {
        assertEquals(1, loginRequest.requestCode);
        assertEquals(LoginActivity.class.getName(), loginRequest.intent.getComponent().getClassName());
        return loginRequest;
    }
}
