package com.renrolix.guanshanhu.network;

import android.net.ConnectivityManager;
import apiserver.ApiServer;
import com.renrolix.backbone.network.*;
import com.renrolix.guanshanhu.*;
import com.renrolix.guanshanhu.user.LoginResult;
import io.reactivex.Observable;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /** J14: RetrofitManager calls reach the server; headers; offline. */
    @Test
    public void calls() throws Exception {
        ApiServer s = TestSupport.server();
        RetrofitManager r = RetrofitManager.builder();
        LoginResult lr = d(r.userLogin(m("mobile", "13800000002", "password", "abc123")));
        App.getInstance().setUserLogin(lr);
        assertEquals("m0002", d(r.userView(m())).getId());
        assertEquals(lr.getToken(), s.lastHeader("member/view", "Auth-Token"));
        assertEquals("android", s.lastHeader("member/view", "Agent-Device"));
        String mob = "13900000077";
        String c = d(r.userSmsSend(m("mobile", mob)));
        String id = d(r.userRegisterOrForgotPwd("Register", m("mobile", mob, "password", "p1", "code", c))).getSystemuser().getId();
        for (String a : new String[]{"ForgotPwd", "ChangePwd"}) {
            c = d(r.userSmsSend(m("mobile", mob)));
            assertEquals(200, r.userRegisterOrForgotPwd(a, m("mobile", mob, "password", a, "code", c)).blockingFirst().getCode());
        }
        assertNotNull(d(r.userLogin(m("mobile", mob, "password", "ChangePwd"))));
        assertNull(r.userRegisterOrForgotPwd("Login", m()));
        c = d(r.userSmsSend(m("mobile", mob)));
        assertEquals(id, d(r.userSmsLogin(m("mobile", mob, "code", c))).getSystemuser().getId());
        assertEquals("新名", d(r.userEdit(m("id", id, "nickname", "新名"))).getNickname());
        Object g = r.scenicAdd(m("memberId", id, "type1", "14", "scenicname", "t", "notice", "n", "pic", "p.png")).blockingFirst().getData();
        assertEquals(g, s.scenics().get(s.scenics().size() - 1).get("id"));
        assertEquals(s.version("cfgSelect", "splashimage"), d(r.cfgSelectList(m("type", "splashimage"))).getVersion());
        assertEquals("bridge.png", d(r.cfgARList(m("type", "ar"))).getArs().get(1).getImgname());
        assertEquals("美食", d(r.categoryList(m())).get(1).getName());
        File f = File.createTempFile("img", ".png");
        assertTrue(d(r.fileUploadImage(f)).matches("http://images.example/upload/\\w+\\.png"));
        assertEquals(2, d(r.fileUploadImages(Arrays.asList(f, f))).split(",").length);
        shadowOf(App.context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int n = s.requestCount("category/list");
        r.categoryList(m()).test().assertError(NetworkApiException.class);
        assertEquals(n, s.requestCount("category/list"));
    }

    private static <T> T d(Observable<HttpResult<T>> o) {
        return o.blockingFirst().getData();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
