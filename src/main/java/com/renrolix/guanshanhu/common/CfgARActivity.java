/*
 * Shows the AR entries stored for type "ar" and refreshes them from the server only when the
 * server's version is newer. The stored rows are shown first. When online, one chain of requests
 * asks for the version alone. If that version beats the stored one, the chain asks for the full
 * list, unwraps both answers, runs on IO and delivers on the UI thread, bound to the activity's
 * lifecycle. A non-empty answer replaces both the stored rows and the list on screen. An unchanged
 * version ends the chain through ExceptedException.
 */
package com.renrolix.guanshanhu.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.NetworkUtils;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.AppBaseActivity;
import com.renrolix.guanshanhu.db.CfgAR;
import com.renrolix.guanshanhu.db.CfgARService;
import com.renrolix.guanshanhu.network.RetrofitManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * AR设置: the stored AR entries, refreshed from the server when its version is newer.
 */
@Route("CfgAR")
public class CfgARActivity extends AppBaseActivity {
    /**
     * Same key for the local store and the request's "type" parameter.
     */
    private static final String TYPE = "ar";

    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.cfg_ar;
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        setTitle("AR设置");
        // Starts empty; showList fills it from the store and later from the server.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lv_ar)).setAdapter(adapter);
        // Stored rows go on screen first, so the list is filled offline and before any answer
        // arrives.
        showList(CfgARService.findListByType(TYPE));
        if (NetworkUtils.isNetworkConnected(this)) {
            updateCfgAR(TYPE);
        } else {
            // Offline: no request is made and the stored rows stay on screen.
            ToastUtils.show(R.string.msg_network_unavailable);
        }
    }

    /**
     * One line per row as "imgname  remark  videosize" joined by two spaces; clearing first keeps
     * a refresh from appending to the old rows.
     */
    private void showList(List<CfgAR> ars) {
        adapter.clear();
        for (CfgAR ar : ars) {
            adapter.add(ar.getImgname() + "  " + ar.getRemark() + "  " + ar.getVideosize());
        }
    }

    /**
     * The same two-step fetch as HomeActivity.updateCfgSelect: the full list only for a newer
     * version.
     */
    protected void updateCfgAR(final String type) {
        // versionOnly=1 asks only for the version; the full rows are fetched below only if it is
        // newer.
        RetrofitManager.builder().cfgARList(new MapBuilder.Builder<String, Object>()
                .map("type", type).map("versionOnly", 1).build().map())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .flatMap(new Function<CfgARResult, ObservableSource<HttpResult<CfgARResult>>>() {
                    @Override
                    public ObservableSource<HttpResult<CfgARResult>> apply(@NonNull CfgARResult result) {
                        // For example, server 5 and stored 4 fetches the full list; server 4 and
                        // stored 4, or stored 5, throws below.
                        if (result.getVersion() > CfgARService.getLatestVersionByType(type)) {
                            return RetrofitManager.builder().cfgARList(new MapBuilder.Builder<String, Object>()
                                    .map("type", type).map("versionOnly", 0).build().map());
                        }
                        // Thrown inside flatMap, this ends the chain in onError, so onNext never
                        // runs and the stored rows stay.
                        throw new ExceptedException();
                    }
                })
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableObserver<CfgARResult>() {
                    @Override
                    public void onNext(@NonNull CfgARResult result) {
                        // getArs is never null, so an empty answer just leaves the store and the
                        // screen as they were.
                        if (!result.getArs().isEmpty()) {
                            CfgARService.replaceListByType(type, result.getArs());
                            showList(result.getArs());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
