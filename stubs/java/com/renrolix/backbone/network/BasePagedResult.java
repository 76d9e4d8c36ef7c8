// Stand-in for renrolix backbone: one page of a list.
package com.renrolix.backbone.network;

import java.util.List;

public class BasePagedResult<T> {
    private final List<T> list;

    public BasePagedResult(int totalRow, boolean hasNextPage, List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
