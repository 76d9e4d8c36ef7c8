package com.renrolix.guanshanhu.network;

import java.util.List;

/**
 * One page of a list as the server sends it.
 */
public class PagedResult<T> {
    private int totalRow;
    private boolean lastPage;
    private List<T> list;

    public int getTotalRow() {
        return totalRow;
    }

    public boolean hasNextPage() {
        return !lastPage;
    }

    public List<T> getList() {
        return list;
    }
}
