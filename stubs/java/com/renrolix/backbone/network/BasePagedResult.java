// Stand-in for renrolix backbone: one page of a list.
package com.renrolix.backbone.network;

import java.util.List;

public class BasePagedResult<T> {
    private final int totalRow;
    private final boolean hasNextPage;
    private final List<T> list;

    public BasePagedResult(int totalRow, boolean hasNextPage, List<T> list) {
        this.totalRow = totalRow;
        this.hasNextPage = hasNextPage;
        this.list = list;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public List<T> getList() {
        return list;
    }
}
