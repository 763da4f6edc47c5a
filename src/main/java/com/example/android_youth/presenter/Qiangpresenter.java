/*
 * Sends two requests for one child: loadData posts the body from qiang() to service.suo_qiang, and
 * loadDataqiangjie posts the body from jie() to service.jiesuo. Both run the call on a new thread
 * and deliver on the main thread to the Qianview given to the constructor. Each request has its
 * own callback pair: showDataqian and showDataffqian for suo_qiang, and showDataqianjie and
 * showDataffqianjie for jiesuo. Every reply, success or not, is parsed as FFbean. The two methods
 * share only the view and service, so they can be called in any order.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Qianview;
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

public class Qiangpresenter implements IQiangpresenter {
    /**
     * Target of all four result callbacks; set once in the constructor.
     */
    private Qianview qianview;
    private Service service;
    public Qiangpresenter(Qianview qianview) {
        this.qianview=qianview;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
        // Both request methods use this one Service object.
        service = retrofitUtils.getService();
    }

    @Override
    public void loadData(String childid,String date) {
        // This body carries childId rather than a user id; date serves as both the timestamp and
        // half of the signed text.
        String qiang = qiang(childid,date);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), qiang);
        Observable<ResponseBody> response = service.suo_qiang(requestBody);
        // Network work runs on a new thread; callbacks come back on the main thread so the view
        // can touch UI.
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
                            // Both this path and the jiesuo path log under the "qiang" tag, so
                            // their replies appear together in one log filter.
                            Log.e("qiang", result);
                            Gson gson = new Gson();
                            // Both branches parse FFbean. Whether its code is 200 only
                            // decides which Qianview callback gets it.
                            boolean success = new JSONObject(result).optInt("code") == 200;
                            if (success){
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                qianview.showDataqian(fFbean);
                            }
                            else {
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                qianview.showDataffqian(fFbean);
                            }
                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    };
                    // A failed lock request reaches showDataffqian.
                    @Override
                    public void onError(Throwable e) {
                        // A null message from the Throwable becomes a null message inside the
                        // FFbean.
                        qianview.showDataffqian(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadDataqiangjie(String childid,String date) {
        // jie() asks Suijinumber for a new 11-character string on each call, so the nonce and sign
        // are rebuilt for every request.
        String jie = jie(childid,date);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jie);
        // Reply handling below mirrors loadData; only the endpoint and the view callbacks differ.
        Observable<ResponseBody> response = service.jiesuo(requestBody);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Log.e("qiang", result);
                            Gson gson = new Gson();
                            // As with locking, the code check only picks between
                            // showDataqianjie and showDataffqianjie.
                            boolean success = new JSONObject(result).optInt("code") == 200;
                            if (success){
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                qianview.showDataqianjie(fFbean);
                            }
                            else {
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                qianview.showDataffqianjie(fFbean);
                            }
                        } catch (IOException | JSONException e) {
                            // Read and parse failures share the network-error path, so
                            // showDataffqianjie receives them too.
                            onError(e);
                        }
                    };
                    // Unlock failures reach showDataffqianjie and are logged under the "qiang" tag.
                    @Override
                    public void onError(Throwable e) {
                        qianview.showDataffqianjie(new FFbean(e.getMessage()));
                        Log.e("qiang", e.getMessage());
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the suo_qiang body from childId, an 11-character nonce, the timestamp, and a sign
     * from AESUtil.encrypt over nonce+timestamp. If put throws JSONException, the trace is printed
     * and the JSON built so far is returned.
     */
    private String qiang(String childid,String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("childId", childid);
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp",date);
            jsonObject.put("sign", AESUtil.encrypt("YOUR_AES_KEY",randomString+date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Builds the unlock body. It is field-for-field the same as qiang().
     */
    private String jie(String childid,String date) {
        // Because the fields match qiang() one for one, a change to the request format has to be
        // made in both builders.
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("childId", childid);
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp", date);
            jsonObject.put("sign", AESUtil.encrypt("YOUR_AES_KEY",randomString+date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
