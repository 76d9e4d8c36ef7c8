// Stand-in for the renrolix backbone library (not served by any registry): a paged RecyclerView page (page 1 on first show, next page at the end of the list).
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

import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class RecyclerViewFragment<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends BaseFragment {
    protected RecyclerView recyclerView;
    protected A adapter;
    private int page;
    private boolean hasNextPage;
    private boolean loading;

    protected abstract A createAdapter();

    protected abstract Observable<BasePagedResult<T>> loadPage(int page);

    @Override
    protected int getLayoutId() {
        return 0; // the layout is built in code
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!loading && hasNextPage && !view.canScrollVertically(1)) load(page + 1);
            }
        });
        ButterKnife.bind(this, recyclerView);
        onSetupFragment(recyclerView, savedInstanceState);
        return recyclerView;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        load(1);
    }

    private void load(final int pageToLoad) {
        loading = true;
        loadPage(pageToLoad)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BasePagedResult<T>>bindToLifecycle())
                .subscribe(result -> {
                    loading = false;
                    page = pageToLoad;
                    hasNextPage = result.hasNextPage();
                    if (pageToLoad == 1) adapter.setNewData(result.getList());
                    else adapter.addData(result.getList());
                }, e -> {
                    loading = false;
                    if (e instanceof ApiException) onLoadApiException((ApiException) e);
                    else ToastUtils.show("加载失败," + e.getMessage());
                });
    }

    protected void onLoadApiException(ApiException exception) {
        ToastUtils.show(exception.getCode() + ":" + exception.getMessage());
    }
}
