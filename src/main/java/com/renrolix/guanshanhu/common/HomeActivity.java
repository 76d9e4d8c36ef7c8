/*
 * Hosts the five-tab home screen: HomePagerAdapter supplies the tabs, and setCurrentItem keeps the
 * toolbar title in step with the selected tab. The toolbar buttons open search and weather pages
 * through the Browser route. On setup, when the network is up, updateCfgSelect refreshes the
 * locally cached "splashimage" CfgSelect rows; it asks the server for a version first and
 * downloads the full list only when that version is newer than the stored one. Back presses go
 * through DoubleClickExit before all activities are closed.
 */
package com.renrolix.guanshanhu.common;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.ExceptedException;
import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.tab.TabFragmentPagerAdapter;
import com.renrolix.backbone.utils.DoubleClickExit;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.backbone.utils.NetworkUtils;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.AppTabLayoutPagerActivity;
import com.renrolix.guanshanhu.db.CfgSelectService;
import com.renrolix.guanshanhu.network.RetrofitManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

@Route("Home")
public class HomeActivity extends AppTabLayoutPagerActivity {

    @Override
    protected TabFragmentPagerAdapter createAdapter() {
        return new HomePagerAdapter(this);
    }

    @Override
    protected void onSetupActivity(Bundle savedInstanceState) {
        super.onSetupActivity(savedInstanceState);
        // Sets icon sizes on the tab layout field inherited from the parent activity.
        initTabLayoutView();
        // Offline, the cached rows stay as they are and only a toast is shown.
        if (NetworkUtils.isNetworkConnected(this)) {
            updateCfgSelect("splashimage");
        } else {
            ToastUtils.show(R.string.msg_network_unavailable);
        }
        setTitle(R.string.app_name);
    }

    @Override
    protected void setCurrentItem(int position) {
        // Positions follow the tab order in HomePagerAdapter (0 home, 1 trip, 2 AR, 3 hotel, 4
        // profile), and any other index falls back to the app name.
        if (position == 0) {
            setTitle(R.string.app_name);
        } else if (1 == position) {
            setTitle(R.string.trip);
        } else if (2 == position) {
            setTitle(R.string.ar);
        } else if (3 == position) {
            setTitle(R.string.hotel);
        } else if (4 == position) {
            setTitle(R.string.profile);
        } else {
            setTitle(R.string.app_name);
        }
    }

    @Override
    protected void onToolbarLeftClick() {
        new MaterialDialog.Builder(this).title("请输入搜索关键词")
                .inputRangeRes(1, 20, R.color.primary_red)
                .input(null, null, (dialog, input) -> {
                    // The dialog already limits input to 1–20 characters, but trimming can still
                    // leave an empty key, e.g. "   " becomes "", which is rejected here.
                    String key = input.toString().trim();
                    if (StrKit.isEmpty(key)) {
                        ToastUtils.show("搜索关键词不能为空");
                    } else {
                        // The search opens a fixed news category page and passes the keyword as
                        // the key extra. goBack and fillTitle are set true here, unlike on the
                        // weather page.
                        Router.build("Browser")
                                .with("url", "http://h5.app.example/guanshanhu_h5/news/page?newscategoryID=297e52c25f0e23fe015f0e4f84420019")
                                .with("title", "搜索新闻:" + key)
                                .with("key", key)
                                .with("goBack", true)
                                .with("fillTitle", true).go(this);
                    }
                }).show();
    }

    @Override
    protected void onToolbarRightClick() {
        Router.build("Browser").with("url", "https://m.tianqi.com/guanshanhu/").with("goBack", false).with("title", "六枝天气")
                .with("fillTitle", false).go(this);

    }

    @Override
    public void onBackPressed() {
        // When check returns true, all activities close; otherwise the double-click-exit message
        // shows and the screen stays.
        if (DoubleClickExit.check()) {
            closeAllActivity();
        } else {
            ToastUtils.show(R.string.msg_double_click_exit);
        }
    }

    private void initTabLayoutView() {
        tabLayout.setIconHeight(30);
        tabLayout.setIconWidth(40);
        tabLayout.setIconMargin(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home;
    }

    protected void updateCfgSelect(final String type) {
        // The first request sends versionOnly=1, so only the server's version is used from its
        // result. Both map steps unwrap the HTTP result and then its data.
        RetrofitManager.builder().cfgSelectList(new MapBuilder.Builder<String, Object>()
                .map("type", type).map("versionOnly", 1).build().map())
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .flatMap(new Function<CfgSelectResult, ObservableSource<HttpResult<CfgSelectResult>>>() {
                    @Override
                    public ObservableSource<HttpResult<CfgSelectResult>> apply(@NonNull CfgSelectResult result) {
                        // Example: a server version of 5 against a stored 4 triggers the second
                        // request with versionOnly=0. A stored 5 or higher throws
                        // ExceptedException, which ends the chain in onError without a download.
                        if (result.getVersion() > CfgSelectService.getLatestVersionByType(type)) {
                            return RetrofitManager.builder().cfgSelectList(new MapBuilder.Builder<String, Object>()
                                    .map("type", type).map("versionOnly", 0).build().map());
                        }
                        throw new ExceptedException();
                    }
                })
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .subscribeWith(new DisposableObserver<CfgSelectResult>() {
                    @Override
                    public void onNext(@NonNull CfgSelectResult result) {
                        // An empty list leaves the stored rows for this type untouched rather than
                        // wiping them.
                        if (!result.getSelects().isEmpty()) {
                            CfgSelectService.replaceListByType(type, result.getSelects());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both real failures and the ExceptedException thrown when nothing is
                        // newer reach handleApiError.
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
