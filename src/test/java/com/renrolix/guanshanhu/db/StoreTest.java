package com.renrolix.guanshanhu.db;

import com.google.gson.Gson;
import com.renrolix.guanshanhu.TestSupport;
import com.renrolix.guanshanhu.common.Category;
import com.renrolix.guanshanhu.user.LoginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static com.renrolix.guanshanhu.db.ApiCacheService.*;
import static com.renrolix.guanshanhu.db.CfgSelectService.*;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /** J15: ApiCacheService: save, replace, find, delete. */
    @Test
    public void apiCache() {
        LoginResult lr = new LoginResult();
        lr.setToken("t");
        save("a", "x", "m1");
        save("a", "y", "m1");
        save("e", lr, "m1");
        save("l", "[{name:'c'}]", "m2");
        assertEquals("y", findByKey("a"));
        assertEquals("t", findByKey("e", LoginResult.class).getToken());
        assertEquals("c", findListByKey("l", Category.class).get(0).getName());
        delByKey("a");
        delByModule("m2");
        assertNull(findByKey("a"));
        assertNull(findByKey("l"));
        assertNotNull(findByKey("e"));
    }

    /** J15: Cfg services: order, limit, first row, version, count, replace. */
    @Test
    public void cfgTables() {
        Class<CfgSelect> c = CfgSelect.class;
        Class<CfgAR> r = CfgAR.class;
        replaceListByType("t", asList(row(c, "3", "t", 3, 9), row(c, "1", "t", 1, 4), row(c, "2", "t", 2, 9)));
        CfgARService.replaceListByType("a", asList(row(r, "x", "a", 2, 3), row(r, "y", "a", 1, 2)));
        CfgARService.replaceListByType("b", asList(row(r, "x", "b", 1, 1), row(r, "z", "b", 2, 1)));
        TestSupport.waitFor(() -> CfgARService.getCountByType("b") == 1);
        assertEquals("1", findListByType("t").get(0).getId());
        assertEquals(2, findListByType("t", 2).size());
        assertEquals("1", findByType("t").getId());
        assertEquals(4, getLatestVersionByType("t"));
        assertEquals("z", CfgARService.findByType("b").getId());
        assertEquals(2, CfgARService.getCountByType("a"));
        assertEquals("y", CfgARService.findListByType("a").get(0).getId());
        assertEquals(1, CfgARService.findListByType("a", 1).size());
        assertEquals("y", CfgARService.findByType("a").getId());
        assertEquals(2, CfgARService.getLatestVersionByType("a"));
        assertEquals(0, CfgARService.getLatestVersionByType("c"));
        replaceListByType("t", asList(row(c, "4", "t", 5, 5)));
        TestSupport.waitFor(() -> findListByType("t").size() == 1);
    }

    private static <T> T row(Class<T> c, String id, String type, int sortid, int version) {
        return new Gson().fromJson(String.format("{id:'%s',type:'%s',sortid:%d,version:%d}", id, type, sortid, version), c);
    }
}
