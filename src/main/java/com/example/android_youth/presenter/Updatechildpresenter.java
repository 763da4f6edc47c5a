/*
 * Submits an edit of one child's profile. showupdateData packs parent id, child id, relation,
 * name, gender, birthday and grade, plus a nonce, timestamp and sign, through updatechild(). It
 * posts the body to service.updatechild on a new thread and reports on the main thread to the
 * Updatechildview given to the constructor. Code 200 replies reach showupdate as an
 * Updatechildbean; other replies and all failures reach showupdateF as an FFbean.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Updatechildbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Updatechildview;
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

public class Updatechildpresenter implements IUpdatechildpresenter{
    /**
     * Only receiver of results; set once in the constructor.
     */
    private Updatechildview updatechildview;
    private Service service;


    public Updatechildpresenter(Updatechildview updatechildview) {
        this.updatechildview=updatechildview;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
        // The Service is fetched once and reused by every showupdateData call.
        service = retrofitUtils.getService();
    }

    @Override
    public void showupdateData(String parentId,String childId,String relation,String name,String gender,String birthday,String grade,String date) {
        // Arguments are passed by position, so their order must match updatechild's parameter
        // list; swapping two of these Strings would still compile but send values under the wrong
        // keys.
        String updatechild = updatechild(parentId,childId,relation,name,gender,birthday,grade,date);
        // The full outgoing body, sign included, is logged under "updatechild" before sending.
        Log.e("updatechild",updatechild);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), updatechild);
        Observable<ResponseBody> response = service.updatechild(requestBody);
        // The request runs on a new thread, and results return on the main thread for the view.
        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // If reading the body fails, the error goes to onError.
                            String result = responseBody.string();
                            Log.e("updatechild", result);
                            Gson gson = new Gson();
                            // A reply whose code is 200 is parsed as Updatechildbean. Any
                            // other reply is parsed as FFbean and passed to showupdateF.
                            boolean success = new JSONObject(result).optInt("code") == 200;
                            if (success){
                                Updatechildbean updatechildbean = gson.fromJson(result, Updatechildbean.class);
                                updatechildview.showupdate(updatechildbean);
                            }
                            else {
                                FFbean fFbean = gson.fromJson(result, FFbean.class);
                                updatechildview.showupdateF(fFbean);
                            }
                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    };
                    // Network failures end here and reach showupdateF.
                    @Override
                    public void onError(Throwable e) {
                        // If the Throwable has no message, the FFbean is built with null.
                        updatechildview.showupdateF(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each argument goes under its own key exactly as given; JSONObject.put with a null value
     * removes that key, so a null field is left out of the body rather than sent as null.
     */
    private String updatechild(String parentid,String childid, String relation, String name, String gender, String birthday,String grade,String date) {
        JSONObject jsonObject = new JSONObject();
        String randomString = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("parentId", parentid);
            jsonObject.put("childId", childid);
            jsonObject.put("relation", relation);
            jsonObject.put("name", name);
            jsonObject.put("gender", gender);
            jsonObject.put("birthday", birthday);
            jsonObject.put("grade", grade);
            jsonObject.put("nonce", randomString);
            jsonObject.put("timestamp", date);
            // The sign covers only nonce and timestamp, not the profile fields above it.
            jsonObject.put("sign", AESUtil.encrypt("YOUR_AES_KEY",randomString+date));
        } catch (JSONException e) {
            // On failure the trace is printed and the JSON built so far is returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
