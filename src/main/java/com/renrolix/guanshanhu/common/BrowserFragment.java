/*
 * Shows a web page in an X5 web view and bridges page scripts to native features. Setup injects
 * the arguments, optionally inflates a three-tab strip, wires page callbacks that drive the status
 * view and the swipe refresh, picks the cache mode from connectivity, exposes a script object
 * named control and configures geolocation. The first load waits for onFirstVisible. Script calls
 * open further routed screens, dial, open maps or start an avatar change. That change comes back
 * through onActivityResult and runs pick, crop, compress, upload and user edit in that order,
 * ending with a reload of url.
 */
package com.renrolix.guanshanhu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.classic.common.MultipleStatusView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renrolix.backbone.browser.BrowserUtils;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.ui.tab.TabEntity;
import com.renrolix.backbone.utils.NetworkUtils;
import com.renrolix.backbone.utils.RxUtil;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.backbone.utils.ToastUtils;
import com.renrolix.guanshanhu.R;
import com.renrolix.guanshanhu.base.AppBaseFragment;
import com.renrolix.guanshanhu.network.RetrofitManager;
import com.renrolix.guanshanhu.user.SystemUser;
import com.renrolix.tbs.utils.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yalantis.ucrop.UCrop;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

/**
 * 基于X5的浏览器
 * 注意：要在onDestroy中销毁webView
 */
@Route(value = {"BrowserFragment", "ARFragment"})
public class BrowserFragment extends AppBaseFragment {
    // Base page address. loadUrl appends query parameters to it, and the tab listener overwrites
    // it.
    @InjectParam
    String url; // 链接
    @InjectParam
    String title; // 标题
    @InjectParam
    boolean goBack = false; // 是否支持mWeb的返回操作
    @InjectParam
    boolean tab = false; // tab切换链接
    @InjectParam
    boolean fillTitle = false; // 填充标题
    // When non-empty, appended URL-encoded as a key query parameter on every load.
    @InjectParam
    String key;

    @BindView(R.id.multipleStatusView)
    protected MultipleStatusView multipleStatusView;
    @BindView(R.id.wv_browser)
    protected X5WebView wvBrowser;
    @BindView(R.id.srl_container)
    SwipeRefreshLayout srlContainer;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    // Set by onReceivedError and cleared at each page start, so onPageFinished keeps the error
    // view in place of the content for a failed load.
    private boolean loadingError = false; // 是否加载错误
    // Copied into the swipe container's enabled state after every finished page.
    private boolean refreshable = false; // 是否支持刷新

    @Override
    protected int getLayoutId() {
        return R.layout.browser;
    }

    @Override
    protected void onSetupFragment(View rootView, Bundle savedInstanceState) {
        // Injection must come before initTab, which reads the tab flag.
        Router.injectParams(this);
        initTab(rootView);
        // 添加浏览器事件监听器
        wvBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Loads of inline data:text/html documents leave the status view, the refresh
                // spinner and the title untouched.
                if (url.startsWith("data:text/html")) return;
                srlContainer.setEnabled(refreshable);
                srlContainer.setRefreshing(false);
                // After a failed load, loadingError keeps the no-network view up instead of
                // revealing the page.
                if (!loadingError) multipleStatusView.showContent();
                fillTitle();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset before each load so that an earlier failure does not suppress the content
                // view of this one.
                loadingError = false;
                multipleStatusView.showLoading();
                srlContainer.setRefreshing(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                // 证书无效时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                loadingError = true;
                multipleStatusView.showNoNetwork();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Video links play in the TBS player when it can be used and otherwise go to an
                // outside app through openUri; APK links always go outside. Returning true stops
                // the web view from loading either kind itself.
                if (BrowserUtils.isVideoUrl(url)) {
                    if (TbsVideo.canUseTbsPlayer(getContext())) {
                        TbsVideo.openVideo(getContext(), url);
                    } else {
                        BrowserUtils.openUri(getContext(), url);
                    }
                    return true;
                } else if (BrowserUtils.isApk(url)) {
                    BrowserUtils.openUri(getContext(), url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置混合内容的模式，0：始终允许
            wvBrowser.getSettings().setMixedContentMode(0);
        }
        // Connectivity is checked once at setup, so the cache mode is not changed if the network
        // comes or goes later.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            // 根据cache-control决定是否从网络上取数据
            wvBrowser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 没网，则从本地获取，即缓存
            wvBrowser.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 添加JS交互接口类，并起别名 control
        wvBrowser.addJavascriptInterface(new AndroidJavaScript(), "control");
        // Returns early when getX5WebViewExtension yields null, so the video parameters are
        // applied only when the extension is present.
        enableX5FullscreenFunc();

        // 定位需要开启数据库并设置数据库路径
        WebSettings webViewSettings = wvBrowser.getSettings();
        webViewSettings.setDatabaseEnabled(true);
        // A private app directory named database holds the geolocation permission store.
        String databasePath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webViewSettings.setGeolocationEnabled(true);
        webViewSettings.setGeolocationDatabasePath(databasePath);
        wvBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // The dialog buttons invoke the callback with retain set to false, so the choice
                // is not remembered and the origin is asked again on its next request.
                new MaterialDialog.Builder(getContext())
                        .title("提示")
                        .content(origin + " 请求获取您的位置")
                        .positiveText(R.string.confirm)
                        .onPositive((dialog, which) -> callback.invoke(origin, true, false))
                        .negativeText(R.string.cancel)
                        .onNegative((dialog, which) -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        // Pull-to-refresh stays off until onPageFinished applies refreshable.
        srlContainer.setEnabled(false);
        srlContainer.setOnRefreshListener(this::onRefresh);
        srlContainer.setColorSchemeResources(R.color.swipe_refresh_start, R.color.swipe_refresh_process, R.color.swipe_refresh_end);
    }

    /**
     * 加载链接
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Loading waits until the fragment is first visible, so a fragment that is created but
        // never shown does not fetch its page.
        loadUrl();
    }

    // Appends the key and a device marker to url. For example, url page?a=1 with key "x y" loads
    // page?a=1&key=x+y&device=android. Does nothing for an empty url.
    protected void loadUrl() {
        if (StrKit.isEmpty(url)) return;
        try {
            if (StrKit.notEmpty(key)) {
                wvBrowser.loadUrl(url + "&key=" + URLEncoder.encode(key) + "&device=android");
            } else {
                wvBrowser.loadUrl(url + "&device=android");
            }
        } catch (Exception e) {
            // Any exception while building or loading the address switches the status view to its
            // error state.
            Log.e(TAG, "error to load url:" + url);
            multipleStatusView.showError();
        }
    }

    private void enableX5FullscreenFunc() {
        // The bundle keys below are read by the extension's setVideoParams method.
        if (wvBrowser.getX5WebViewExtension() == null) return;

        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", false);// true表示标准
        data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
        data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放； 2：以全屏开始播放
        wvBrowser.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
    }

    /**
     * 初始化tab，如果需要切换tab的话
     */
    private void initTab(View rootView) {
        // The tab strip sits in a ViewStub and is inflated only when requested; otherwise the stub
        // is hidden.
        if (tab) {
            viewStub.inflate();
            // Looked up after inflate, because the tab layout is not in the view tree before that.
            final CommonTabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
            // tab切换
            ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
            tabEntities.add(new TabEntity("导览"));
            tabEntities.add(new TabEntity("攻略"));
            tabEntities.add(new TabEntity("导购"));
            tabLayout.setTabData(tabEntities);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Each position maps to a fixed page that differs only in its type1 value.
                    // Selecting a tab replaces url and reloads, so the key and device parameters
                    // are appended once to the new address and never accumulate across switches.
                    if (position == 0) {
                        url = "http://h5.example/guanshanhu_h5/scenic/page?from=scenicIndex&type1=14";
                    } else if (1 == position) {
                        url = "http://h5.example/guanshanhu_h5/scenic/page?from=scenicIndex&type1=15";
                    } else if (2 == position) {
                        url = "http://h5.example/guanshanhu_h5/scenic/page?from=scenicIndex&type1=12";
                    }
                    loadUrl();
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        } else {
            viewStub.setVisibility(View.GONE);
        }
    }

    /*-------------------JS交互-start----------------------*/

    /**
     * JS交互接口类
     */
    private class AndroidJavaScript {

        /**
         * 供javascript调用打开链接
         *
         * @param url   链接
         * @param share 是否有分享function
         */
        @JavascriptInterface
        public void openLink(String url, boolean share) {
            // An empty url is rejected with a toast. Otherwise a new Browser screen opens with
            // back navigation and title filling on, under request code 3, which onActivityResult
            // checks.
            if (StrKit.isEmpty(url)) {
                ToastUtils.show("参数错误");
                return;
            }
            Router.build("Browser")
                    .with("url", url)
                    .with("share", share)
                    .with("goBack", true)
                    .with("fillTitle", true)
                    .requestCode(3)
                    .go(BrowserFragment.this);
        }

        @JavascriptInterface
        public void clearCache() {
            // Script calls do not arrive on the UI thread, so clearCache is posted to the web
            // view's thread.
            wvBrowser.post(() -> wvBrowser.clearCache(true));
            ToastUtils.show("清空缓存成功");
        }

        @JavascriptInterface
        public void checkUpdate() {
            Beta.checkUpgrade();
        }

        @JavascriptInterface
        public void onCall(String phoneNumber) {
            // ACTION_DIAL only fills the dialer with the number; the user still has to place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BrowserFragment.this.startActivity(intent);
        }

        @JavascriptInterface
        public void onARSettings() {
            Router.build("CfgAR").go(BrowserFragment.this);
        }

        @JavascriptInterface
        public void onEditAvatar(String userId) {
            // Stored for editAvatar, which sends it as the id of the user to update once the
            // picked photo has been cropped, compressed and uploaded.
            BrowserFragment.this.userId = userId;
            // One photo, camera allowed, no preview; the result arrives in onActivityResult under
            // PhotoPicker.REQUEST_CODE.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(getContext(), BrowserFragment.this);
        }

        @JavascriptInterface
        public void onScenicAdd(int type1, String memberId) {
            // Request code 4 makes a RESULT_OK return reload this page.
            Router.build("ScenicAdd")
                    .with("memberId", memberId)
                    .with("type1", type1)
                    .requestCode(4)
                    .go(BrowserFragment.this);
        }

        @JavascriptInterface
        public void openMap(double lat, double lon, String shopName, String address) {
            // Tries three targets in turn: a map app chosen by package, then a second map app's
            // URI scheme, then a web map page in a new Browser screen. Each fallback runs only if
            // the previous startActivity threw, for example because no app handles the intent.
            try {
                // 调起高德地图客户端
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication=yslz&poiname=" + Uri.encode(shopName) + "&lat=" + lat + "&lon=" + lon + "&dev=0"));
                intent.setPackage("com.autonavi.minimap");
                BrowserFragment.this.startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("baidumap://map/marker?location=" + lat + "," + lon + "&title=" + Uri.encode(shopName) + "&content=" + Uri.encode(address) + "&traffic=on"));
                    BrowserFragment.this.startActivity(intent);
                } catch (Exception e1) {
                    // Coordinates are inserted as plain doubles, while the name and address are
                    // URI-encoded.
                    String mapUrl = "http://api.map.baidu.com/marker?location=" + lat + "," + lon + "&title=" + Uri.encode(shopName) + "&content=" + Uri.encode(address) + "&output=html&src=lean56|yslz";
                    Router.build("Browser").with("url", mapUrl).with("title", shopName).go(BrowserFragment.this);
                }
            }
        }
    }

    // Set by onEditAvatar and read by editAvatar; holds the last value the page passed.
    private String userId;

    // Request code 3 reloads when url is one fixed member page, whatever the result code, and this
    // check runs apart from the chain below. Next, code 4 with RESULT_OK reloads; a successful
    // photo pick starts a crop; a crop result is compressed and uploaded, or its failure is shown.
    // Every other case, including a cancelled code 4, goes to the superclass.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 3 && "http://h5.app.example/guanshanhu_h5/member/index?from=memberIndex".equalsIgnoreCase(url)) {
            onRefresh();
        }
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        } else if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data == null) {
                Logger.e("data is null on requestCode=" + requestCode);
                return;
            }
            List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Only the first selected path is used; a null or empty list or an empty first path is
            // logged and dropped.
            if (photos == null || photos.isEmpty() || StrKit.isEmpty(photos.get(0))) {
                Logger.e("photos is empty on requestCode=" + requestCode);
                return;
            }
            try {
                // 裁剪图片
                UCrop.Options options = new UCrop.Options();
                options.setCircleDimmedLayer(true);
                options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.picky_actionbar_background_color));
                options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.picky_actionbar_background_dark_color));
                options.setActiveWidgetColor(ContextCompat.getColor(getContext(), R.color.picky_actionbar_background_color));
                // Square crop, at most 800 by 800, written to a fixed file in the cache directory,
                // so each crop overwrites the one before.
                UCrop.of(Uri.fromFile(new File(photos.get(0))), Uri.fromFile(new File(getContext().getCacheDir(), "avatar_crop.jpg")))
                        .withOptions(options)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(800, 800)
                        .start(getContext(), this, UCrop.REQUEST_CROP);
            } catch (Exception e) {
                ToastUtils.show("裁剪图片失败");
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // 选择图片裁剪完成
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    Logger.e("data is null on requestCode=" + requestCode);
                    return;
                }
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) {
                    Logger.e("cropped output is null");
                    return;
                }
                // 压缩图片
                Luban.compress(getContext(), new File(resultUri.getPath())).launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 上传图片到服务器
                        attemptUploadImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("图片压缩失败:" + e.getMessage());
                        Logger.e("Luban compress error:" + e.getMessage());
                    }
                });
            } else {
                Throwable cropError = null;
                // Any exception while reading the crop error is ignored, and the toast then shows
                // the generic text.
                try {
                    cropError = UCrop.getError(data);
                } catch (Exception e) {
                }
                ToastUtils.show("图片压缩失败:" + resultCode + ":" + (cropError != null ? cropError.getMessage() : "未知错误"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Uploads the file and unwraps the response through HttpResultFunc, then DataResultFunc, to
    // the String handed to editAvatar. applySchedulers delivers it on the UI thread, and
    // bindToLifecycle ties the request to this fragment's lifecycle.
    private void attemptUploadImage(File file) {
        RetrofitManager.builder().fileUploadImage(file)
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String img) {
                        editAvatar(img);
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

    // Sends the uploaded image and userId to the user edit call while a loading dialog is shown.
    // On success a toast appears and loadUrl reloads the page; the dialog is dismissed in onError
    // or onComplete.
    private void editAvatar(String img) {
        Map<String, Object> map = new HashMap<>();
        map.put("img", img);
        map.put("id", userId);
        RetrofitManager.builder().userEdit(map)
                .map(new HttpResultFunc<>())
                .map(new DataResultFunc<>())
                .compose(RxUtil.applySchedulers(RxUtil.IO_ON_UI_TRANSFORMER))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> getBaseActivity().showLoadingDialog())
                .subscribeWith(new DisposableObserver<SystemUser>() {

                    @Override
                    public void onNext(SystemUser systemUser) {
                        ToastUtils.show("用户信息修改成功");
                        loadUrl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseActivity().dismissLoading();
                        handleApiError(e);
                    }

                    @Override
                    public void onComplete() {
                        getBaseActivity().dismissLoading();
                    }
                });
    }

    /*-------------------JS交互-end----------------------*/

    /**
     * 唤起当前界面中浏览器的刷新页面
     */
    private void onRefresh() {
        // Reloads the page the web view currently shows, which may differ from url after in-page
        // navigation.
        wvBrowser.reload();
    }

    // When enabled, copies the page title into the title field and the host activity. It falls
    // back to the app name when the title is empty or contains a fixed marker string.
    private void fillTitle() {
        if (fillTitle) {
            title = wvBrowser.getTitle();
            if (StrKit.isEmpty(title) || title.contains("lvfaar_h5")) {
                title = getString(R.string.app_name);
            }
            getBaseActivity().setTitle(title);
        }
    }

    /**
     * 处理返回操作
     * @return true拦截手机Back按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (goBack && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (wvBrowser.canGoBack()) {
                wvBrowser.goBack();
                return true; // 拦截
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Child views are removed and then the web view is destroyed, so it must not be used after
        // this.
        wvBrowser.removeAllViews();
        wvBrowser.destroy();
        super.onDestroy();
    }
}
