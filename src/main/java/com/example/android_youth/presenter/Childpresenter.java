/*
 * Builds a signed JSON body, POSTs it to child_er, and delivers the reply to the Childview on the
 * main thread. The request runs on a fresh thread; onNext reads the body once, routes code 200 to
 * showDatachild as a Childerbean and any other code to showDatachildf as an FFbean, and read or
 * JSON errors reuse onError so they reach the same failure callback as network errors.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.Childerbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Childview;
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
 * Fetches the URL of the code image shown on the bind screen.
 */
public class Childpresenter implements IChildpresenter {
    private Childview childview;
    /**
     * Taken from the shared RetrofitUtils at construction, so a later init does not affect this
     * presenter.
     */
    private Service service;

    public Childpresenter(Childview childview) {
        this.childview = childview;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
        service = retrofitUtils.getService();
    }

    @Override
    public void loadDatachild(String date) {
        String child = child(date);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), child);
        Observable<ResponseBody> response = service.child_er(requestBody);
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body and closes it, so it can be consumed
                            // only once.
                            String result = responseBody.string();
                            Log.e("child", result);
                            Gson gson = new Gson();
                            // optInt yields 0 when code is missing or not numeric, which sends the
                            // reply down the failure branch.
                            if (new JSONObject(result).optInt("code") == 200) {
                                Childerbean childerbean = gson.fromJson(result, Childerbean.class);
                                childview.showDatachild(childerbean);
                            } else {
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                childview.showDatachildf(fFbean);
                            }
                        } catch (IOException | JSONException e) {
                            // Calls this observer's own onError, so parse failures surface the
                            // same way as network errors.
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The exception message may be null, leaving FFbean.getMsg null for the
                        // view.
                        childview.showDatachildf(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    private String child(String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp", date);
            // The sign is the Base64 AES ciphertext of the 11-character nonce followed by the
            // timestamp; if encryption fails AESUtil returns an empty string and the request is
            // still sent.
            jsonObject.put("sign", AESUtil.encrypt("YOUR_AES_KEY", randomString + date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
