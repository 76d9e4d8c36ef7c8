package com.renrolix.guanshanhu.common;

import android.app.Activity;
import android.widget.ListView;
import apiserver.ApiServer;
import com.chenenyu.router.Router;
import com.google.gson.Gson;
import com.renrolix.guanshanhu.*;
import com.renrolix.guanshanhu.db.CfgARService;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CfgARTest {
    /** J12: AR rows listed, fetched only for a newer version. */
    @Test
    public void refresh() throws Exception {
        ApiServer s = TestSupport.server();
        int n = s.requestCount("cfgAr/listByType");
        ListView l = open();
        TestSupport.waitFor(() -> l.getCount() == 2 && CfgARService.getCountByType("ar") == 2);
        assertEquals("pavilion.png  湖心亭  0", l.getItemAtPosition(0));
        assertEquals(n + 2, s.requestCount("cfgAr/listByType"));
        assertEquals(2, open().getCount());
        TestSupport.waitFor(() -> s.requestCount("cfgAr/listByType") > n + 2);
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertEquals(n + 3, s.requestCount("cfgAr/listByType"));
        s.addCfgAR(new Gson().fromJson("{type:'ar',sortid:3,imgname:'lake.png',remark:'湖',videosize:'7'}", Map.class));
        s.setVersion("cfgAr", "ar", 2);
        ListView l3 = open();
        TestSupport.waitFor(() -> l3.getCount() == 3);
        assertEquals("lake.png  湖  7", l3.getItemAtPosition(2));
    }

    private static ListView open() {
        Activity a = Robolectric.setupActivity(Activity.class);
        Router.build("CfgAR").go(a);
        android.content.Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CfgARActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(CfgARActivity.class, i).setup().get().findViewById(R.id.lv_ar);
    }
}
