// Stand-in for renrolix backbone: a RecyclerView page showing page 1 of a list.
package com.renrolix.backbone.ui.recyclerview;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.BasePagedResult;
import com.renrolix.backbone.ui.BaseFragment;
import com.renrolix.backbone.utils.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class RecyclerViewFragment<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends BaseFragment {
    private A adapter;

    protected abstract A createAdapter();

    protected abstract Observable<BasePagedResult<T>> loadPage(int page);

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        RecyclerView view = new RecyclerView(inflater.getContext());
        view.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        view.setAdapter(adapter = createAdapter());
        onSetupFragment(view, state);
        return view;
    }

    @Override
    protected void onFirstVisible() {
        loadPage(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BasePagedResult<T>>bindToLifecycle())
                .subscribe(result -> adapter.setNewData(result.getList()), error -> {
                    if (error instanceof ApiException) onLoadApiException((ApiException) error);
                    else ToastUtils.show("加载失败," + error.getMessage());
                });
    }

    protected void onLoadApiException(ApiException exception) {
        ToastUtils.show(exception.getCode() + ":" + exception.getMessage());
    }
}
