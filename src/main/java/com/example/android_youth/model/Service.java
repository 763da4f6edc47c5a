/*
 * Retrofit interface where every method POSTs a prebuilt JSON body to a path relative to the base
 * URL and returns the raw ResponseBody, leaving parsing to each presenter. With the plain
 * RxJava2CallAdapterFactory, no request is sent until the Observable is subscribed, each
 * subscription sends a new one, and the call runs on the subscribing thread.
 */
package com.example.android_youth.model;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Service {
    @POST("user_info")
    Observable<ResponseBody> user_info(@Body RequestBody body);

    @POST("up_pre")
    Observable<ResponseBody> up_pre(@Body RequestBody body);

    @POST("hyzm")
    Observable<ResponseBody> hyzm(@Body RequestBody body);

    @POST("yzmlogin")
    Observable<ResponseBody> yzmlogin(@Body RequestBody body);

    @POST("passlogin")
    Observable<ResponseBody> passlogin(@Body RequestBody body);

    @POST("wei")
    Observable<ResponseBody> wei(@Body RequestBody body);

    @POST("message")
    Observable<ResponseBody> message(@Body RequestBody body);

    @POST("read")
    Observable<ResponseBody> read(@Body RequestBody body);

    @POST("read_all")
    Observable<ResponseBody> read_all(@Body RequestBody body);

    @POST("delete")
    Observable<ResponseBody> delete(@Body RequestBody body);

    @POST("bind_child")
    Observable<ResponseBody> bind_child(@Body RequestBody body);

    /**
     * Used by Jiepresenter with parentId, childId, nonce, timestamp and sign in the body.
     */
    @POST("jie")
    Observable<ResponseBody> jie(@Body RequestBody body);

    @POST("huo_all")
    Observable<ResponseBody> huo_all(@Body RequestBody body);

    @POST("hc")
    Observable<ResponseBody> hc(@Body RequestBody body);

    @POST("updatechild")
    Observable<ResponseBody> updatechild(@Body RequestBody body);

    @POST("lock_s")
    Observable<ResponseBody> lock_s(@Body RequestBody body);

    @POST("date_up")
    Observable<ResponseBody> date_up(@Body RequestBody body);

    @POST("suo_qiang")
    Observable<ResponseBody> suo_qiang(@Body RequestBody body);

    @POST("jiesuo")
    Observable<ResponseBody> jiesuo(@Body RequestBody body);

    @POST("bang")
    Observable<ResponseBody> bang(@Body RequestBody body);

    @POST("vip")
    Observable<ResponseBody> vip(@Body RequestBody body);

    @POST("video")
    Observable<ResponseBody> video(@Body RequestBody body);

    /**
     * Used by Bannerpresenter with a body of only nonce, timestamp and sign.
     */
    @POST("banner")
    Observable<ResponseBody> banner(@Body RequestBody body);

    /**
     * Used by Bannerpresenter.loadDatach; both its success and failure replies are parsed as
     * FFbean.
     */
    @POST("date_ch")
    Observable<ResponseBody> date_ch(@Body RequestBody body);

    /**
     * Used by Childpresenter; a 200 reply is parsed as Childerbean.
     */
    @POST("child_er")
    Observable<ResponseBody> child_er(@Body RequestBody body);
}
