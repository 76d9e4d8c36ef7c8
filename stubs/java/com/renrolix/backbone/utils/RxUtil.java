// Stand-in for renrolix backbone: work on the io scheduler, results on the main thread.
package com.renrolix.backbone.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    public static final ObservableTransformer<Object, Object> IO_ON_UI_TRANSFORMER =
            upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applySchedulers(ObservableTransformer transformer) {
        return transformer;
    }
}
