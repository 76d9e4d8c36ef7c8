/*
 * Checks two local stores under Robolectric. One is a key-value API cache whose entries are
 * strings, objects or JSON lists, each tagged with a module name. The other is a set of per-type
 * config tables holding CfgSelect and CfgAR rows. The cache test expects a second save under a key
 * to replace the first, and expects deletes by key and by module to remove only what they name.
 * The config test builds its rows with row() and expects reads in ascending sortid order, version
 * lookups that follow the first row in that order, and replaces that discard a type's old rows.
 */
package com.renrolix.guanshanhu.db;

import com.google.gson.Gson;
import com.renrolix.guanshanhu.common.Category;
import com.renrolix.guanshanhu.user.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /** ApiCacheService: save, replace, find, delete. */
    @Test
    public void apiCache() {
        LoginResult loginResult = new LoginResult();
        loginResult.setToken("t");
        ApiCacheService.save("a", "x", "m1");
        ApiCacheService.save("a", "y", "m1");
        ApiCacheService.save("e", loginResult, "m1");
        // The value is JSON written with single quotes and an unquoted name, stored as a string
        // and read back as a list of Category.
        ApiCacheService.save("l", "[{name:'c'}]", "m2");
        assertEquals("y", ApiCacheService.findByKey("a"));
        assertEquals("t", ApiCacheService.findByKey("e", LoginResult.class).getToken());
        assertEquals("c", ApiCacheService.findListByKey("l", Category.class).get(0).getName());
        ApiCacheService.delByKey("a");
        ApiCacheService.delByModule("m2");
        assertNull(ApiCacheService.findByKey("a"));
        assertNull(ApiCacheService.findByKey("l"));
        // Key e shares module m1 with a, so it outlives both deletes: delByKey removed only a, and
        // delByModule removed only m2's key l.
        assertNotNull(ApiCacheService.findByKey("e"));
    }

    /** Cfg services: order, limit, first row, version, count, replace. */
    @Test
    public void cfgTables() {
        // The rows are given with sortid 3, 1, 2, so that a first row with id 1 shows the list is
        // sorted by sortid rather than kept in insertion order.
        CfgSelectService.replaceListByType("t", asList(row(CfgSelect.class, "3", "t", 3, 9),
                row(CfgSelect.class, "1", "t", 1, 4), row(CfgSelect.class, "2", "t", 2, 9)));
        assertEquals("1", CfgSelectService.findListByType("t").get(0).getId());
        CfgARService.replaceListByType("a", asList(row(CfgAR.class, "x", "a", 2, 3), row(CfgAR.class, "y", "a", 1, 2)));
        // Id x already exists under type a. The assertions below expect type b to hold only z and
        // type a to keep both x and y, so a row whose id is taken under another type is not stored
        // again.
        CfgARService.replaceListByType("b", asList(row(CfgAR.class, "x", "b", 1, 1), row(CfgAR.class, "z", "b", 2, 1)));
        assertEquals(1, CfgARService.getCountByType("b"));
        // The limit caps the list: three rows of type t with limit 2 give two rows.
        assertEquals(2, CfgSelectService.findListByType("t", 2).size());
        assertEquals("1", CfgSelectService.findByType("t").getId());
        // The versions of t are 9, 4 and 9, yet 4 is expected: it is the version of the sortid-1
        // row, the first in order. Type a gives 2 the same way, from y.
        assertEquals(4, CfgSelectService.getLatestVersionByType("t"));
        assertEquals("z", CfgARService.findByType("b").getId());
        assertEquals(2, CfgARService.getCountByType("a"));
        assertEquals("y", CfgARService.findListByType("a").get(0).getId());
        assertEquals(1, CfgARService.findListByType("a", 1).size());
        assertEquals("y", CfgARService.findByType("a").getId());
        assertEquals(2, CfgARService.getLatestVersionByType("a"));
        // A type with no rows gives version 0, not an error.
        assertEquals(0, CfgARService.getLatestVersionByType("c"));
        CfgSelectService.replaceListByType("t", asList(row(CfgSelect.class, "4", "t", 5, 5)));
        assertEquals(1, CfgSelectService.findListByType("t").size());
    }

    /**
     * Builds a row of any Cfg class by letting Gson fill the id, type, sortid and version fields
     * from a JSON string, so no setters are needed. Id and type are put inside single quotes, so
     * they must not contain one. For example, ("3", "t", 3, 9) gives
     * {id:'3',type:'t',sortid:3,version:9}.
     */
    private static <T> T row(Class<T> rowClass, String id, String type, int sortid, int version) {
        return new Gson().fromJson(String.format("{id:'%s',type:'%s',sortid:%d,version:%d}", id, type, sortid, version), rowClass);
    }
}
