/*
 * Builds a Retrofit-backed BizApiService and exposes wrappers that pass parameter maps straight
 * through to it. Each instance makes its own Retrofit, but all of them share one static
 * OkHttpClient created on the first construction. Every request passes the interceptors in order:
 * an offline check, the device header, the auth token header, and then BASIC logging, which sees
 * the request with both headers added. Files are turned into multipart parts before upload, and an
 * action string chooses between registration and password reset.
 */
package com.renrolix.guanshanhu.network;

import com.google.gson.GsonBuilder;
import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.network.NetworkApiException;
import com.renrolix.backbone.utils.NetworkUtils;
import com.renrolix.guanshanhu.App;
import com.renrolix.guanshanhu.common.Category;
import com.renrolix.guanshanhu.common.CfgARResult;
import com.renrolix.guanshanhu.common.CfgSelectResult;
import com.renrolix.guanshanhu.user.LoginResult;
import com.renrolix.guanshanhu.user.SystemUser;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * Static, so it is created once and reused by every instance; it keeps the interceptors of the
     * instance that created it.
     */
    private static OkHttpClient mOkHttpClient;
    public static final String AUTH_TOKEN_HEADER = "Auth-Token";
    public static final String AGENT_DEVICE_HEADER = "Agent-Device";
    public static final String AGENT_DEVICE_VALUE = "android";
    private final BizApiService mBizService;

    /**
     * Returns a new instance on each call; only the HTTP client is shared, while the Retrofit and
     * service objects are rebuilt.
     */
    public static RetrofitManager builder() {
        return new RetrofitManager();
    }

    /**
     * constructor func.
     */
    private RetrofitManager() {
        // Must run before the Retrofit builder reads mOkHttpClient; the interceptor fields it uses
        // are already set, because field initializers run before the constructor body.
        initOkHttpClient();
        // Gson parses date strings in the form yyyy-MM-dd HH:mm:ss, and the RxJava2 adapter lets
        // the service methods return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app_api/")
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mBizService = retrofit.create(BizApiService.class);
    }

    /**
     * init okhttp client.
     */
    private void initOkHttpClient() {
        //拦截器
        HttpLoggingInterceptor httpInterceptor = new HttpLoggingInterceptor();
        httpInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Checked twice: the outer test skips the lock once the client exists, and the inner test
        // stops a thread that waited on the lock from building a second client.
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (mOkHttpClient == null) {
                    // Application interceptors run in the order added, so an offline device fails
                    // before any header is built or anything is logged; each timeout is 15
                    // seconds, and a failed connection is retried.
                    mOkHttpClient = new OkHttpClient
                            .Builder()
                            .addInterceptor(mNetworkCheckInterceptor)
                            .addInterceptor(mAgentInterceptor)
                            .addInterceptor(mAuthInterceptor)
                            .addInterceptor(httpInterceptor)
                            .retryOnConnectionFailure(true)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    private Interceptor mNetworkCheckInterceptor = (Interceptor.Chain chain) -> {
        // Throws NetworkApiException without sending anything when the device reports no
        // connection.
        if (!NetworkUtils.isNetworkConnected(App.context())) {
            throw new NetworkApiException();
        }
        return chain.proceed(chain.request());
    };

    private Interceptor mAuthInterceptor = (Interceptor.Chain chain) -> {
        Request originalRequest = chain.request();
        // header() replaces any Auth-Token value already on the request, and the token is read on
        // each request, so a token set after the client was built is still used.
        Request request = originalRequest.newBuilder()
                .header(AUTH_TOKEN_HEADER, App.getInstance().getUserToken())
                .build();
        return chain.proceed(request);
    };

    private Interceptor mAgentInterceptor = (Interceptor.Chain chain) -> {
        Request originalRequest = chain.request();
        // Marks every request as coming from an android device.
        Request request = originalRequest.newBuilder()
                .header(AGENT_DEVICE_HEADER, AGENT_DEVICE_VALUE)
                .build();
        return chain.proceed(request);
    };

    public Observable<HttpResult<String>> fileUploadImage(final File file) {
        // The file body is sent under the form field file, with the file's own name.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return mBizService.fileUploadImage(body);
    }

    public Observable<HttpResult<String>> fileUploadImages(final List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
            // Each part carries its index in its field name, so three files become file0, file1
            // and file2; an empty list sends no parts.
            parts.add(MultipartBody.Part
                    .createFormData("file" + i, files.get(i).getName(), requestFile));
        }
        return mBizService.fileUploadImages(parts);
    }

    public Observable<HttpResult<SystemUser>> userView(Map<String, Object> params) {
        return mBizService.userView(params);
    }

    public Observable<HttpResult<LoginResult>> userSmsLogin(Map<String, Object> params) {
        return mBizService.userSmsLogin(params);
    }

    public Observable<HttpResult<CfgSelectResult>> cfgSelectList(Map<String, Object> params) {
        return mBizService.cfgSelectList(params);
    }

    public Observable<HttpResult<CfgARResult>> cfgARList(Map<String, Object> params) {
        return mBizService.cfgARList(params);
    }

    public Observable<HttpResult<List<Category>>> categoryList(Map<String, Object> params) {
        return mBizService.categoryList(params);
    }

    public Observable<HttpResult<String>> userSmsSend(Map<String, Object> params) {
        return mBizService.userSmsSend(params);
    }

    public Observable<HttpResult<LoginResult>> userRegisterOrForgotPwd(String action, Map<String, Object> params) {
        Observable<HttpResult<LoginResult>> observable = null;
        // Matching ignores case, so register or REGISTER also chooses registration, and ChangePwd
        // shares the forgot-password endpoint.
        if ("Register".equalsIgnoreCase(action))
            observable = userRegister(params);
        else if ("ForgotPwd".equalsIgnoreCase(action)
                || "ChangePwd".equalsIgnoreCase(action))
            observable = userForgetPwd(params);
        // Any other action, including null, leaves observable null, so callers must check the
        // result before subscribing.
        return observable;
    }

    public Observable<HttpResult<LoginResult>> userLogin(Map<String, Object> params) {
        return mBizService.userLogin(params);
    }

    public Observable<HttpResult<LoginResult>> userRegister(Map<String, Object> params) {
        return mBizService.userRegister(params);
    }

    public Observable<HttpResult<LoginResult>> userForgetPwd(Map<String, Object> params) {
        return mBizService.userForgetPwd(params);
    }

    public Observable<HttpResult<SystemUser>> userEdit(Map<String, Object> params) {
        return mBizService.userEdit(params);
    }

    /**
     * The reply is an HttpResult without a payload type, as in the service method.
     */
    public Observable<HttpResult> scenicAdd(Map<String, Object> params) {
        return mBizService.scenicAdd(params);
    }
}
