/*
 * Runs the RetrofitManager calls against a local ApiServer from TestSupport and checks both the
 * replies and what the server recorded. One test walks a user through password login, profile
 * view, SMS registration, password reset and change, SMS login, profile edit, adding a scenic
 * spot, config and category lists, and image uploads. Each step feeds ids, codes and tokens to the
 * next. The login is shared through App.getInstance().setUserLogin, which later requests need for
 * their Auth-Token header. The test ends by removing the active network and checking that a call
 * fails with NetworkApiException without reaching the server.
 */
package com.renrolix.guanshanhu.network;

import android.net.ConnectivityManager;

import apiserver.ApiServer;

import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.network.NetworkApiException;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.TestSupport;
import com.renrolix.guanshanhu.user.LoginResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /** RetrofitManager calls reach the server; headers; offline. */
    @Test
    public void calls() throws Exception {
        ApiServer server = TestSupport.server();
        RetrofitManager retrofitManager = RetrofitManager.builder();
        LoginResult loginResult = data(retrofitManager.userLogin(params("mobile", "13800000002", "password", "abc123")));
        assertTrue(server.lastOverTls("member/login"));
        // The Auth-Token assertion on member/view below depends on this login being stored in App
        // first.
        App.getInstance().setUserLogin(loginResult);
        assertEquals("m0002", data(retrofitManager.userView(params())).getId());
        assertEquals(loginResult.getToken(), server.lastHeader("member/view", "Auth-Token"));
        assertEquals("android", server.lastHeader("member/view", "Agent-Device"));
        String mobile = "13900000077";
        // The code returned by the SMS send call is used as the verification code, so the flow
        // needs no real message.
        String code = data(retrofitManager.userSmsSend(params("mobile", mobile)));
        String memberId = data(retrofitManager.userRegisterOrForgotPwd("Register",
                params("mobile", mobile, "password", "p1", "code", code))).getSystemuser().getId();
        // Each action needs a fresh SMS code. The new password is set to the action's name, so
        // after the loop it is ChangePwd, which the login below uses.
        for (String action : new String[]{"ForgotPwd", "ChangePwd"}) {
            code = data(retrofitManager.userSmsSend(params("mobile", mobile)));
            HttpResult<LoginResult> result = retrofitManager.userRegisterOrForgotPwd(action,
                    params("mobile", mobile, "password", action, "code", code)).blockingFirst();
            assertEquals(200, result.getCode());
        }
        assertNotNull(data(retrofitManager.userLogin(params("mobile", mobile, "password", "ChangePwd"))));
        // Login is not an action this method handles: it returns null instead of an Observable.
        assertNull(retrofitManager.userRegisterOrForgotPwd("Login", params()));
        code = data(retrofitManager.userSmsSend(params("mobile", mobile)));
        assertEquals(memberId, data(retrofitManager.userSmsLogin(params("mobile", mobile, "code", code))).getSystemuser().getId());
        assertEquals("新名", data(retrofitManager.userEdit(params("id", memberId, "nickname", "新名"))).getNickname());
        // The raw data of scenicAdd must equal the id the server stored for its newest scenic
        // spot.
        Object scenicId = retrofitManager.scenicAdd(params("memberId", memberId, "type1", "14", "scenicname", "t",
                "notice", "n", "pic", "p.png")).blockingFirst().getData();
        assertEquals(scenicId, server.scenics().get(server.scenics().size() - 1).get("id"));
        assertEquals(server.version("cfgSelect", "splashimage"),
                data(retrofitManager.cfgSelectList(params("type", "splashimage"))).getVersion());
        assertEquals("bridge.png", data(retrofitManager.cfgARList(params("type", "ar"))).getArs().get(1).getImgname());
        assertEquals("美食", data(retrofitManager.categoryList(params())).get(1).getName());
        // An empty temp file is enough, since only the shape of the returned URL is checked.
        File image = File.createTempFile("img", ".png");
        assertTrue(data(retrofitManager.fileUploadImage(image)).matches("http://images.example/upload/\\w+\\.png"));
        // Uploading the same file twice gives two URLs joined by commas.
        assertEquals(2, data(retrofitManager.fileUploadImages(Arrays.asList(image, image))).split(",").length);
        // With no active network, categoryList must fail before sending anything, which the
        // server's count of category/list requests before and after proves.
        shadowOf(App.context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int requests = server.requestCount("category/list");
        retrofitManager.categoryList(params()).test().assertError(NetworkApiException.class);
        assertEquals(requests, server.requestCount("category/list"));
    }

    /**
     * Blocks for the first emission and unwraps its data. An error from the call is rethrown here
     * and fails the test.
     */
    private static <T> T data(Observable<HttpResult<T>> observable) {
        return observable.blockingFirst().getData();
    }

    /**
     * Arguments alternate key and value, so ("mobile", m, "code", c) gives {mobile=m, code=c}. A
     * later duplicate key overwrites the earlier one. An odd count makes the last key read past
     * the array and throw ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
