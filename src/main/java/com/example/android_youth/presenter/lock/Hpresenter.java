/*
 * Issues two independent signed requests for a Hpreview: loadData asks the hc endpoint about one
 * child of a parent, and loadData1 asks the huo_all endpoint with only a parent id. Both build
 * their JSON body through a private helper, post it with the Service fetched in the constructor,
 * run on a new thread and answer on the main thread. Each request has its own pair of view
 * callbacks, so a result of one never reaches the other's methods. The code needs no call order
 * between the two methods; each call creates a new subscription and nonce.
 */
package com.example.android_youth.presenter.lock;

import android.util.Log;

import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Hpreview;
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

public class Hpresenter implements IHpresenter {
    private Hpreview hpreview;
    private Service service;

    public Hpresenter(Hpreview hpreview) {
        this.hpreview = hpreview;
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String child, String perid,String date) {
        // The child id goes under childId and perid under parentId, matching the order of hc's
        // parameters.
        String hc = hc(child,perid,date);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), hc);
        service.hc(body)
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
                            Log.e("hy",string);
                            Gson gson = new Gson();
                            // A code of 200 is parsed as a Childbean for showDatahpre; anything
                            // else, including a missing code that optInt reads as 0, is parsed as
                            // an FFbean for showDatahpref.
                            if (new JSONObject(string).optInt("code") == 200){
                                Childbean childbean = gson.fromJson(string, Childbean.class);
                                hpreview.showDatahpre(childbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                hpreview.showDatahpref(ffbean);
                            }
                        } catch (IOException | JSONException e) {
                            // Read and JSON failures are sent through onError so they reach
                            // showDatahpref with the exception message.
                            onError(e);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        hpreview.showDatahpref(new FFbean(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadData1(String perid,String date) {
        String all = all(perid,date);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), all);
        service.huo_all(body)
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
                            // Both requests log under the same tag hy, so the log alone does not
                            // tell which endpoint replied.
                            Log.e("hy",string);
                            Gson gson = new Gson();
                            if (new JSONObject(string).optInt("code") == 200){
                                Allbean allbean = gson.fromJson(string, Allbean.class);
                                hpreview.showDatahpreall(allbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                hpreview.showDatahpreallf(ffbean);
                            }
                        } catch (IOException | JSONException e) {
                            onError(e);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors from huo_all land in showDatahpreallf, not in the failure
                        // callback used by loadData.
                        hpreview.showDatahpreallf(new FFbean(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the body for loadData1; unlike hc it carries no child id, only the parent id, nonce,
     * timestamp and sign.
     */
    private String all(String perid, String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("parentId",perid);
            jsonObject.put("nonce",randomString);
            jsonObject.put("timestamp",date);
            // The signature covers only nonce and timestamp concatenated, e.g. nonce N and
            // timestamp T encrypt N followed by T; the ids are not part of the signed text.
            jsonObject.put("sign",AESUtil.encrypt("YOUR_16_BYTE_KEY",randomString+date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String hc(String childid, String perid, String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("childId",childid);
            jsonObject.put("parentId",perid);
            jsonObject.put("nonce",randomString);
            jsonObject.put("timestamp",date);
            jsonObject.put("sign",AESUtil.encrypt("YOUR_16_BYTE_KEY",randomString+date));
        } catch (JSONException e) {
            // On a JSONException the partial object is still returned, so the request goes out
            // with the fields added so far.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
