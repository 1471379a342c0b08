/*
 * Retrofit declaration of the extract-test and daily-training endpoints. Callers fetch a chapter's
 * test info or the daily list, then fetch topics or a review, then submit answers. The submit
 * calls return a raw JsonObject, so callers read the fields themselves.
 */
package com.tellenix.net.api;

import com.google.gson.JsonObject;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.TopicEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 提取测试和每日一练的接口; 交卷的结果为 {"code": 1, "score": n}, code为1时成功
 */
public interface TopicService {
    @GET("extract")
    Call<ExtractModeChapterInfoBean> getExtractModeChapterInfo(@Query("product") String product, @Query("user") String user,
                                                               @Query("chapterId") String chapterId, @Query("classId") String classId);

    /**
     * All answers travel in one form field, and the caller decides their string format.
     */
    @FormUrlEncoded
    @POST("extract/submit")
    Call<JsonObject> submitExtract(@Field("testId") String testId, @Field("user") String user, @Field("answers") String answers);

    @GET("extract/review")
    Call<List<TopicEntity>> getExtractReview(@Query("testId") String testId, @Query("user") String user);

    /**
     * The daily list is keyed by product only, and the user is sent only when answers are
     * submitted.
     */
    @GET("daily")
    Call<List<DailyTrainingItemBean>> getDailyTraining(@Query("product") String product);

    @GET("daily/topics")
    Call<List<TopicEntity>> getDailyTopics(@Query("product") String product, @Query("testId") String testId);

    /**
     * Same form shape as submitExtract, sent to the daily submit path.
     */
    @FormUrlEncoded
    @POST("daily/submit")
    Call<JsonObject> submitDaily(@Field("testId") String testId, @Field("user") String user, @Field("answers") String answers);
}
