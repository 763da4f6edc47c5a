/*
 * Fetches user info for one user id and reports the result to the Preview given to the
 * constructor. loadData builds a signed JSON body through pre(), posts it with service.user_info
 * on a new thread, and delivers the reply on the Android main thread. A reply with code 200
 * reaches Preview.loadData as a Prebean. Any other reply, an unreadable body, non-JSON text or a
 * network error reaches Preview.loadfData as an FFbean. Each loadData call starts its own request
 * and shares only the view and service fields.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Prebean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Preview;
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

public class Presonalpresenter implements IPresonalpresenter{
    /**
     * Receives every result; it is set once in the constructor and never replaced.
     */
    private Preview preview;
    private Service service;
    public Presonalpresenter(Preview preview) {
        this.preview=preview;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
            // The Service is fetched once here, so every request made later by this presenter goes
            // through the same Service object.
            service = retrofitUtils.getService();
    }

    @Override
    public void loadData(String userid,String date) {
        // date fills the timestamp field and is also half of the signed text, so both carry the
        // same value.
        String presonalla = pre(userid,date);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), presonalla);
        Observable<ResponseBody> response = service.user_info(requestBody);
        // The HTTP call runs on a fresh thread, and observeOn moves onNext and onError to the main
        // thread so the Preview can update UI directly.
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // A failed body read goes to onError like a network failure.
                            String result = responseBody.string();
                            Log.e("info", result);
                            Gson gson = new Gson();
                            // A reply whose code is 200 is parsed as Prebean.
                            // Every other reply is parsed as FFbean.
                            boolean success = new JSONObject(result).optInt("code") == 200;
                            if (success){
                                Prebean prebean = gson.fromJson(result, Prebean.class);
                                preview.loadData(prebean);
                            }
                            else {
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                preview.loadfData(fFbean);
                            }
                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    };
                    // Network and HTTP failures end here and reach loadfData with the error's message.
                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null, and the FFbean is then built with null.
                        preview.loadfData(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Puts userId, an 11-character string from Suijinumber as nonce, the caller's timestamp, and a
     * sign from AESUtil.encrypt over nonce followed by timestamp; with nonce N and date D the
     * signed text is N+D. A JSONException is only printed, and the string returned then holds the
     * fields put before it.
     */
    private String pre(String userid, String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("userId", userid);
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp", date);
            jsonObject.put("sign", AESUtil.encrypt("YOUR_AES_KEY",randomString+date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
