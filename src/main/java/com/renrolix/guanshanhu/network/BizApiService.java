/*
 * Declares the server endpoints as Retrofit methods, each returning its reply as an RxJava
 * Observable of HttpResult. RetrofitManager builds the implementation and resolves each relative
 * path against its base URL. FormUrlEncoded methods send their map as form fields of a POST,
 * QueryMap methods append it to the GET query string, and Multipart methods send file parts.
 */
package com.renrolix.guanshanhu.network;

import com.renrolix.backbone.network.HttpResult;
import com.renrolix.guanshanhu.common.Category;
import com.renrolix.guanshanhu.common.CfgARResult;
import com.renrolix.guanshanhu.common.CfgSelectResult;
import com.renrolix.guanshanhu.db.CfgAR;
import com.renrolix.guanshanhu.db.CfgSelect;
import com.renrolix.guanshanhu.user.LoginResult;
import com.renrolix.guanshanhu.user.SystemUser;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * 业务接口
 *
 */
public interface BizApiService {


    /**
     * 文件上传
     */
    @Multipart
    @POST("file/uploadImage")
    Observable<HttpResult<String>> fileUploadImage(@Part MultipartBody.Part file);

    /**
     * Sends all the given parts in one multipart POST; the caller chooses the part names.
     */
    @Multipart
    @POST("file/uploadImages")
    Observable<HttpResult<String>> fileUploadImages(@Part List<MultipartBody.Part> files);

    /**
     * Unlike the other methods, the raw HttpResult here declares no payload type.
     */
    @FormUrlEncoded
    @POST("scenic/addNoAuth")
    Observable<HttpResult> scenicAdd(@FieldMap Map<String, Object> params);

    /**
     * 获取登录用户信息
     */
    @GET("member/view")
    Observable<HttpResult<SystemUser>> userView(@QueryMap Map<String, Object> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("member/login")
    Observable<HttpResult<LoginResult>> userLogin(@FieldMap Map<String, Object> params);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("member/register")
    Observable<HttpResult<LoginResult>> userRegister(@FieldMap Map<String, Object> params);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("member/forgotpwd")
    Observable<HttpResult<LoginResult>> userForgetPwd(@FieldMap Map<String, Object> params);

    /**
     * 编辑用户信息
     */
    @FormUrlEncoded
    @POST("member/editNoAuth")
    Observable<HttpResult<SystemUser>> userEdit(@FieldMap Map<String, Object> params);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("smsLog/smsSend")
    Observable<HttpResult<String>> userSmsSend(@FieldMap Map<String, Object> params);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("systemUser/smsLogin")
    Observable<HttpResult<LoginResult>> userSmsLogin(@FieldMap Map<String, Object> params);

    /**
     * 点赞删除
     */
    @FormUrlEncoded
    @POST("like/del")
    Observable<HttpResult<Integer>> likeDel(@FieldMap Map<String, Object> params);

    /**
     * 点赞是否存在
     */
    @GET("like/isExisted")
    Observable<HttpResult<Integer>> likeIsExisted(@QueryMap Map<String, Object> params);


    /*
     * 地方字典接口
     * */
    @GET("cfgSelect/listByType")
    Observable<HttpResult<CfgSelectResult>> cfgSelectList(@QueryMap Map<String, Object> params);


    /**
     * Where listByType above yields a CfgSelectResult, this returns a single CfgSelect for the
     * query parameters.
     */
    @GET("cfgSelect/findByType")
    Observable<HttpResult<CfgSelect>> cfgSelectView(@QueryMap Map<String, Object> params);

    /*
     * 地方字典接口
     * */
    @GET("cfgAr/listByType")
    Observable<HttpResult<CfgARResult>> cfgARList(@QueryMap Map<String, Object> params);

    /**
     * Same pairing as the cfgSelect methods, applied to CfgAR records.
     */
    @GET("cfgAr/findByType")
    Observable<HttpResult<CfgAR>> cfgARView(@QueryMap Map<String, Object> params);

    /**
     * Gson turns the data of the reply into a list of Category objects.
     */
    @GET("category/list")
    Observable<HttpResult<List<Category>>> categoryList(@QueryMap Map<String, Object> params);

}
