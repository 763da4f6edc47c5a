/*
 * Requests video data with a body holding only a nonce, a timestamp and a sign, built by video(),
 * with no user or child id. loadData posts the body to service.video on a new thread and delivers
 * the reply on the main thread to the Viview given to the constructor. Code 200 replies reach
 * showData as a Videobean. Any other reply and every failure reach showDataff as an FFbean.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Videobean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Viview;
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

public class Videopresenter implements IVideopresenter{
    /**
     * Receives both success and failure results; set once in the constructor.
     */
    private Viview viview;
    private Service service;
    public Videopresenter(Viview viview) {
        this.viview=viview;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
        service = retrofitUtils.getService();
    }
    @Override
    public void loadData(String date) {
        // Each call builds a new body, so the nonce and sign differ between calls even when date
        // repeats, as long as Suijinumber returns a different string.
        String video = video(date);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), video);
        Observable<ResponseBody> response = service.video(requestBody);
        // The network call runs on a new thread; observeOn returns the result to the main thread.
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
                            Gson gson = new Gson();
                            Log.e("video", result);
                            // Replies whose code is 200 become Videobean.
                            // Anything else is parsed as FFbean for showDataff.
                            boolean success = new JSONObject(result).optInt("code") == 200;
                            if (success){
                                Videobean videobean = gson.fromJson(result, Videobean.class);
                                    viview.showData(videobean);
                            }
                            else {
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                viview.showDataff(fFbean);
                            }
                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    };


                    // Failures here reach showDataff.
                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null, and the FFbean then carries null.
                        viview.showDataff(new FFbean(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Puts an 11-character nonce from Suijinumber, the timestamp, and a sign from AESUtil.encrypt
     * over nonce+timestamp; a JSONException is printed and the partial JSON is returned.
     */
    private String video(String date) {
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
