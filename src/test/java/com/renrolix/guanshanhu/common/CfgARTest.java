/*
 * Checks that the AR list screen shows rows from the test server and stores them locally. It also
 * checks that the rows are fetched again only after the server's version for type ar rises. open()
 * routes to CfgAR from a plain activity and returns the list view of a freshly set up screen.
 * Request counts are compared against a baseline read first, because the shared server keeps
 * counting across tests.
 */
package com.renrolix.guanshanhu.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import apiserver.ApiServer;

import com.chenenyu.router.Router;
import com.google.gson.Gson;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.TestSupport;
import com.renrolix.guanshanhu.db.CfgARService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CfgARTest {
    static final String LIST_PATH = "cfgAr/listByType";

    /** AR rows listed, fetched only for a newer version. */
    @Test
    public void refresh() throws Exception {
        ApiServer server = TestSupport.server();
        int requests = server.requestCount(LIST_PATH);
        ListView arList = open();
        // The first open lists both rows and stores them under type ar, at a cost of two list
        // requests.
        TestSupport.waitFor(() -> arList.getCount() == 2 && CfgARService.getCountByType("ar") == 2);
        assertEquals("pavilion.png  湖心亭  0", arList.getItemAtPosition(0));
        assertEquals(requests + 2, server.requestCount(LIST_PATH));
        // A second open shows the stored rows at once. The sleep and the final drain give any late
        // request time to arrive, and the count proves only one more request was made.
        assertEquals(2, open().getCount());
        TestSupport.waitFor(() -> server.requestCount(LIST_PATH) > requests + 2);
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertEquals(requests + 3, server.requestCount(LIST_PATH));
        // Adding a third row and raising the version to 2 makes the next open fetch it. Each row
        // shows its image name, remark and video size.
        server.addCfgAR(new Gson().fromJson("{type:'ar',sortid:3,imgname:'lake.png',remark:'湖',videosize:'7'}", Map.class));
        server.setVersion("cfgAr", "ar", 2);
        ListView refreshedList = open();
        TestSupport.waitFor(() -> refreshedList.getCount() == 3);
        assertEquals("lake.png  湖  7", refreshedList.getItemAtPosition(2));
    }

    private static ListView open() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        Router.build("CfgAR").go(caller);
        Intent cfgARIntent = shadowOf(caller).getNextStartedActivity();
        assertEquals(CfgARActivity.class.getName(), cfgARIntent.getComponent().getClassName());
        return Robolectric.buildActivity(CfgARActivity.class, cfgARIntent).setup().get().findViewById(R.id.lv_ar);
    }
}
