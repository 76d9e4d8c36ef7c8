/*
 * DBFlow model row for one cached API value: its key, its string value, the module it belongs to,
 * and its creation and update times in epoch milliseconds. It has only accessors and no logic. App
 * stores the login through ApiCacheService under key "login_result" in module "user".
 */
package com.renrolix.guanshanhu.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A cached API answer stored under its key in `api_cache` (times in epoch milliseconds).
 */
public class ApiCache extends BaseModel {
    private String key;
    private String value;
    private String module;
    private long created;
    private long updated;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
