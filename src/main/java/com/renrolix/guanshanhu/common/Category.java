package com.renrolix.guanshanhu.common;

import com.renrolix.backbone.network.BaseEntity;

/**
 * Read-only server entity holding an id, a name and an integer sort key; nothing here sets the
 * fields.
 */
public class Category extends BaseEntity {
    private String id;
    private String name;
    private int sortid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSortid() {
        return sortid;
    }
}
