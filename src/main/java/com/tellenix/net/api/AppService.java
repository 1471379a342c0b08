/*
 * Retrofit declaration of the app server endpoints, with paths resolved against the base URL that
 * ApiServiceFactory reads. Background tasks run the Call methods synchronously. getMessages
 * returns an Observable, so the caller picks its scheduler.
 */
package com.tellenix.net.api;

import com.tellenix.global.AppMessage;
import com.tellenix.global.AppProduct;
import com.tellenix.task.LoginTask;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * app的服务器接口
 */
public interface AppService {
    /**
     * The fields are sent as a form-encoded body, and the reply is parsed into
     * LoginTask.LoginResult, whose code chooses the outcome.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginTask.LoginResult> login(@Field("product") String product, @Field("phone") String phone,
                                      @Field("password") String password, @Field("device") String device);

    @GET("messages")
    Observable<List<AppMessage>> getMessages(@Query("product") String product, @Query("user") String user);

    @GET("topicrole")
    Call<Map<String, Integer>> getTopicRoleHistory(@Query("user") String user);

    @GET("package")
    Call<ResponseBody> getDataPackage(@Query("product") String product);

    @GET("product")
    Call<AppProduct> getProduct(@Query("type") String type);

    /**
     * Gson writes the list of maps as a JSON array in the request body.
     */
    @POST("playinfo")
    Call<ResponseBody> uploadPlayInfo(@Body List<Map<String, Object>> playInfos);

    @GET("version")
    Call<Integer> getDataVersion(@Query("product") String product);

    @GET("products")
    Call<List<AppProduct>> getProducts();
}
