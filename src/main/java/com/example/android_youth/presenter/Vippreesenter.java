/*
 * Requests VIP data with a body holding only a nonce, a timestamp and a sign, built by vip().
 * loadData posts the body to service.vip on a new thread and delivers the reply on the main thread
 * to the Vipview given to the constructor. Code 200 replies reach showData as a Vipbean. Any other
 * reply and every failure reach showDataf as an FFbean. Unlike the other presenters, this one does
 * not log the reply.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Vipbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Vipview;
import com.google.gson.Gson;

import io.reactivex.Observable;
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

public class Vippreesenter implements IVippreesenter{
    /**
     * Receives every result; set once in the constructor.
     */
    private Vipview vipview;
    private Service service;

    public Vippreesenter(Vipview vipview) {
        this.vipview=vipview;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
        // The Service is obtained once and reused by each loadData call.
        service = retrofitUtils.getService();
    }

    @Override
    public void loadData(String date) {
        // date is both the timestamp field and the second half of the signed text.
        String vip = vip(date);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), vip);
        Observable<ResponseBody> response = service.vip(requestBody);
        // The request runs on a new thread, and callbacks arrive on the main thread so the view
        // can update UI.
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // If the body read fails, the error goes to onError.
                            String result = responseBody.string();

                            Gson gson = new Gson();

                            // A reply whose code is 200 is parsed as Vipbean. Any other reply
                            // is parsed as FFbean for showDataf.
                            boolean success = new JSONObject(result).optInt("code") == 200;
                            if (success){
                                Vipbean vipbean = gson.fromJson(result, Vipbean.class);
                                    vipview.showData(vipbean);
                            }
                            else {
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                vipview.showDataf(fFbean);
                            }
                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    };


                    // Network failures reach showDataf.
                    @Override
                    public void onError(Throwable e) {
                        // A Throwable without a message yields an FFbean holding null.
                        vipview.showDataf(new FFbean(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * With nonce N and date D, the sign is AESUtil.encrypt over N+D; if put throws, the trace is
     * printed and the JSON built so far is returned.
     */
    private String vip(String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp",date);
            jsonObject.put("sign", AESUtil.encrypt("YOUR_AES_KEY",randomString+date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
