/*
 * Stores API responses as text in the api_cache table, one row per key, and reads them back as raw
 * text, as an object or as a list through GsonUtils. Both save overloads build a fresh ApiCache
 * and stamp created and updated with the same time, so saving a key again resets created too. The
 * module column lets delByModule clear a whole group of keys in one delete, while delByKey clears
 * one.
 */
package com.renrolix.guanshanhu.db;

import com.renrolix.backbone.network.BaseEntity;
import com.renrolix.backbone.utils.GsonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class ApiCacheService {
    public static boolean save(String key, BaseEntity value, String module) {
        ApiCache apiCache = new ApiCache();
        apiCache.setModule(module);
        apiCache.setKey(key);
        // A null entity is stored as an empty string, so findByKey(key) later returns "" rather
        // than null for this key.
        apiCache.setValue(null == value ? "" : value.toJson());
        long now = System.currentTimeMillis();
        apiCache.setCreated(now);
        apiCache.setUpdated(now);
        return apiCache.save();
    }

    public static boolean save(String key, String value, String module) {
        ApiCache apiCache = new ApiCache();
        apiCache.setModule(module);
        apiCache.setKey(key);
        apiCache.setValue(value);
        long now = System.currentTimeMillis();
        apiCache.setCreated(now);
        apiCache.setUpdated(now);
        return apiCache.save();
    }

    public static String findByKey(String key) {
        // key is the table's primary key, so at most one row can match; a null result means no row
        // has this key.
        ApiCache apiCache = SQLite.select().from(ApiCache.class).where(ApiCache_Table.key.eq(key)).querySingle();
        return null == apiCache ? null : apiCache.getValue();
    }

    public static <T> T findByKey(String key, Class<T> clz) {
        ApiCache apiCache = SQLite.select().from(ApiCache.class).where(ApiCache_Table.key.eq(key)).querySingle();
        return null == apiCache ? null : GsonUtils.fromJson(apiCache.getValue(), clz);
    }

    public static <T> List<T> findListByKey(String key, Class<T> clz) {
        ApiCache apiCache = SQLite.select().from(ApiCache.class).where(ApiCache_Table.key.eq(key)).querySingle();
        // A missing row gives a new empty list, never null.
        return null == apiCache ? new ArrayList<T>() : GsonUtils.fromJsonToList(apiCache.getValue(), clz);
    }

    public static void delByKey(String key) {
        SQLite.delete().from(ApiCache.class).where(ApiCache_Table.key.eq(key)).execute();
    }

    public static void delByModule(String module) {
        SQLite.delete().from(ApiCache.class).where(ApiCache_Table.module.eq(module)).execute();
    }
}
