/*
 * Runs two independent signed requests for the Bannerview: banner, with only nonce, timestamp and
 * sign, and date_ch, which adds the user id. Both send from a fresh thread and deliver on the main
 * thread, switching on the reply's code: 200 goes to the success callback, anything else or a read
 * or parse error to the matching failure callback with an FFbean. The two calls share no state
 * besides the view and Service, so they may run at the same time and finish in either order.
 */
package com.example.android_youth.presenter.start;

import android.util.Log;

import com.example.android_youth.bean.Bannerbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Bannerview;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the home banners and the minutes shown on the home tab.
 */
public class Bannerpresenter implements IBannerpresenter {
    private Bannerview bannerview;
    /**
     * Resolved from RetrofitUtils at construction; a later RetrofitUtils.init leaves this Service
     * on the old base URL.
     */
    private Service service;

    /**
     * The view is kept for callbacks that arrive later on the main thread.
     */
    public Bannerpresenter(Bannerview bannerview) {
        this.bannerview = bannerview;
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String date) {
        String banner = banner(date);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), banner);
        // No request is sent until subscribe; each loadData call sends a new one.
        service.banner(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Log.e("banner", string);
                            Gson gson = new Gson();
                            // A non-JSON body throws JSONException here; a JSON body without a
                            // numeric code gives 0 and takes the failure path.
                            if (new JSONObject(string).optInt("code") == 200) {
                                Bannerbean bannerbean = gson.fromJson(string, Bannerbean.class);
                                bannerview.showDatabanner(bannerbean);
                            } else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                // Server failures reach the view with the server's msg, network
                                // and parse failures with the exception message.
                                bannerview.showDatafbanner(ffbean);
                            }
                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        bannerview.showDatafbanner(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void loadDatach(String userid, String date) {
        String ch = ch(userid, date);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), ch);
        service.date_ch(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Log.e("date_ch", string);
                            Gson gson = new Gson();
                            // Success and failure both parse as FFbean; only the chosen callback
                            // tells them apart, and data carries the server's string.
                            if (new JSONObject(string).optInt("code") == 200) {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                bannerview.showDatadate(ffbean);
                            } else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                bannerview.showDatadatef(ffbean);
                            }
                        } catch (IOException | JSONException e) {
                            // Falls into showDatadatef, not the banner failure callback, because
                            // this observer has its own onError.
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        bannerview.showDatadatef(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    private String banner(String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp", date);
            // Signs nonce plus timestamp, e.g. an 11-character nonce and a 13-character timestamp
            // give 24 bytes, padded to 32 and Base64-encoded to 44 characters, assuming both are
            // ASCII.
            jsonObject.put("sign", AESUtil.encrypt("YOUR_16_BYTE_KEY", randomString + date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String ch(String userid, String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            // userId goes into the body but not into the signed text, which stays nonce plus
            // timestamp.
            jsonObject.put("userId", userid);
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp", date);
            jsonObject.put("sign", AESUtil.encrypt("YOUR_16_BYTE_KEY", randomString + date));
        } catch (JSONException e) {
            // Only logged; the partially built object is still returned and sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
