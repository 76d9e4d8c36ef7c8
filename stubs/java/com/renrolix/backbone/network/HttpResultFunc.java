// Stand-in for renrolix backbone: a failed reply becomes an ApiException, else Optional of its data.
package com.renrolix.backbone.network;

import com.google.common.base.Optional;
import io.reactivex.functions.Function;

public class HttpResultFunc<T> implements Function<HttpResult<T>, Optional<T>> {
    @Override
    public Optional<T> apply(HttpResult<T> result) {
        if (!result.isSuccess()) throw new ApiException(result.getCode(), result.getMsg());
        return Optional.fromNullable(result.getData());
    }
}
