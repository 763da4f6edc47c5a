/*
 * Builds a JSON unbind request holding the parent id, child id, a random nonce, the caller's
 * timestamp and a signature, then posts it through the Retrofit service. loadData first builds the
 * body with the private jie method, then runs the call on a new thread and delivers the reply on
 * the Android main thread. A reply whose code is 200 goes to showDatajie as a Jiebean. Any other
 * code, a read or JSON error, or a stream error goes to showDatajief as an FFbean.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Jiebean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Jieview;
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

/**
 * Sends a signed unbind request for a parent's child and reports the reply to the Jieview.
 */
public class Jiepresenter implements IJiepresenter {
    private Jieview jieview;
    private Service service;

    public Jiepresenter(Jieview jieview) {
        this.jieview = jieview;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
        service = retrofitUtils.getService();
    }

    @Override
    public void loadData(String userid, String childid, String date) {
        String jie = jie(userid, childid, date);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jie);
        Observable<ResponseBody> response = service.jie(requestBody);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The response body can be read only once, so its text is kept here
                            // and used for both the code check and the Gson parse.
                            String result = responseBody.string();
                            Log.e("jie", result);
                            Gson gson = new Gson();
                            // optInt gives 0 when code is missing or not a number, so such replies
                            // take the failure branch.
                            if (new JSONObject(result).optInt("code") == 200) {
                                Jiebean jiebean = gson.fromJson(result, Jiebean.class);
                                jieview.showDatajie(jiebean);
                            } else {
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                jieview.showDatajief(fFbean);
                            }
                        } catch (IOException | JSONException e) {
                            // Read and JSON errors are passed to onError, so the view gets them as
                            // an FFbean carrying the exception message.
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        jieview.showDatajief(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    private String jie(String userid, String childid, String date) {
        JSONObject jsonObject = new JSONObject();
        // The same nonce must go into the body and into the signed text, so it is generated once
        // and reused.
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("parentId", userid);
            jsonObject.put("childId", childid);
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp", date);
            // The plaintext is the nonce followed by the timestamp: nonce "abc" and date "123"
            // give "abc123".
            jsonObject.put("sign", AESUtil.encrypt("YOUR_AES_KEY", randomString + date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
