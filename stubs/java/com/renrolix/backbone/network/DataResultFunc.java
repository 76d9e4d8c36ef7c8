// Stand-in for renrolix backbone: Optional data to data; absent data is an ApiException.
package com.renrolix.backbone.network;

import com.google.common.base.Optional;
import io.reactivex.functions.Function;

public class DataResultFunc<T> implements Function<Optional<T>, T> {
    @Override
    public T apply(Optional<T> optional) {
        if (!optional.isPresent()) throw new ApiException(600, "返回数据为空");
        return optional.get();
    }
}
