/*
 * Converts an optional paged reply into a BasePagedResult, copying its total row count, next-page
 * flag and list.
 */
package com.renrolix.guanshanhu.network;

import com.google.common.base.Optional;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.BasePagedResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class PagedResultFunc<T> implements Function<Optional<PagedResult<T>>, BasePagedResult<T>> {

    @Override
    public BasePagedResult<T> apply(@NonNull Optional<PagedResult<T>> resultOptional) throws Exception {
        // An empty Optional becomes an ApiException with code 601, so downstream operators receive
        // an error.
        if (!resultOptional.isPresent()) {
            throw new ApiException(601, "数据格式错误");
        }
        PagedResult<T> result = resultOptional.get();
        return new BasePagedResult<T>(result.getTotalRow(),result.hasNextPage(),result.getList());
    }
}
