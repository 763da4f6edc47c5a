/*
 * Sends a signed lock request for one child and reports the reply to a Lockview. loadData builds
 * the JSON body through lock(), posts it with the Service fetched in the constructor on a new
 * thread and handles the reply on the main thread, where a code of 200 becomes a Lockbean for
 * showData and any other outcome becomes an FFbean for showDataf.
 */
package com.example.android_youth.presenter.lock;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Lockbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Lockview;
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

public class Lockpresenter implements ILockpresenter {
    private Lockview lockview;
    private Service service;

    public Lockpresenter(Lockview lockview) {
        this.lockview = lockview;
        // The Service is taken from RetrofitUtils.getRetrofitUtils() once per presenter and reused
        // by every loadData call.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String childid, String date) {
        String lock = lock(childid,date);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), lock);
        service.lock_s(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body at once; an IOException here, or a
                            // non-JSON body in the check below, is routed to onError.
                            String string = responseBody.string();
                            Log.e("lock",string);
                            Gson gson = new Gson();
                            if (new JSONObject(string).optInt("code") == 200){
                                Lockbean lockbean = gson.fromJson(string, Lockbean.class);
                                lockview.showData(lockbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                lockview.showDataf(ffbean);
                            }
                        } catch (IOException | JSONException e) {
                            onError(e);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the exception has no message the FFbean is built with null.
                        lockview.showDataf(new FFbean(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private String lock(String childid, String date) {
        JSONObject jsonObject = new JSONObject();
        // Only childId plus the nonce, timestamp and sign are sent; the sign is the encryption of
        // the nonce followed directly by the timestamp.
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("childId",childid);
            jsonObject.put("nonce",randomString);
            jsonObject.put("timestamp",date);
            jsonObject.put("sign",AESUtil.encrypt("YOUR_16_BYTE_KEY",randomString+date));
        } catch (JSONException e) {
            // A failed put is only printed; the body built so far is still returned and posted.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
