// Stand-in for the renrolix backbone library (not served by any registry): unwraps Optional data; absent data is an ApiException.
package com.renrolix.backbone.network;

import com.google.common.base.Optional;

import io.reactivex.functions.Function;

public class DataResultFunc<T> implements Function<Optional<T>, T> {
    public static final int NO_DATA = 600;

    @Override
    public T apply(Optional<T> optional) {
        if (!optional.isPresent()) {
            throw new ApiException(NO_DATA, "返回数据为空");
        }
        return optional.get();
    }
}
