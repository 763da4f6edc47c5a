/*
 * Handles the three server calls of the phone login screen: requesting a verification message with
 * hyzm, logging in with a code through yzmlogin, and logging in with a password through passlogin.
 * Each public method builds its body with the matching private builder and posts it with the
 * Service taken at construction. The call runs on a new thread and the reply is delivered on the
 * main thread. A code of 200 is parsed into Hyzmbean or Loginbean; any other code, and any read or
 * JSON failure, becomes an FFbean for the matching failure callback. Both login paths share
 * showDatalogin and showDataflogin, so the view gets the same callbacks whichever way the user
 * signed in.
 */
package com.example.android_youth.presenter.login;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Hyzmbean;
import com.example.android_youth.bean.Loginbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Hyzmview;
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
 * Holds no state beyond the view and the service. Each call makes its own subscriber, so
 * overlapping requests report on their own and their replies can arrive in any order.
 */
public class Hyzmpresenter implements IHyzmpresenter {
    private Hyzmview hyzmview;
    private Service service;

    public Hyzmpresenter(Hyzmview hyzmview) {
        this.hyzmview = hyzmview; 
        service = RetrofitUtils.getRetrofitUtils().getService();
    }
    /**
     * type is sent exactly as given; nothing here checks its value.
     */
    @Override
    public void loadData(String phone, String type, String date) {
        //创建json串
        String string  = hyzm(phone,type,date);
//创建请求对象 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string);
        // The result of this call reaches the view only through showDatahyzm or showDatafhyzm.
        Observable<ResponseBody> observable = service.hyzm(requestBody);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            // Read once into a string, because the body cannot be consumed twice.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Only a code of exactly 200 selects Hyzmbean; a missing code reads as
                            // 0 and falls through to FFbean.
                            if (new JSONObject(string).optInt("code") == 200){

                                Hyzmbean hyzmbean= gson.fromJson(string, Hyzmbean.class);
                                hyzmview.showDatahyzm(hyzmbean);
                            }
                            else {

                                FFbean ffbean=gson.fromJson(string,FFbean.class);
                                hyzmview.showDatafhyzm(ffbean);
                            }

                        } catch (IOException | JSONException e) {
                            // Read and parse failures reuse onError, so the view sees one failure
                            // path with the exception message wrapped in an FFbean.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hyzmview.showDatafhyzm(new FFbean(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Code login: yzm is what the user typed. It is sent under the key "code", together with the
     * device id and the device info.
     */
    @Override
    public void loadDataloginyzm(String phone, String yzm, String deviceid, String info, String date) {
        //创建json串
        String string  = yzmlogin(phone,yzm,deviceid,info,date);
//创建请求对象 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string);
        Observable<ResponseBody> observable = service.yzmlogin(requestBody);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A 200 reply gives a Loginbean for showDatalogin; every other code is
                            // parsed as FFbean for showDataflogin.
                            if (new JSONObject(string).optInt("code") == 200){

                                Loginbean loginbean= gson.fromJson(string, Loginbean.class);
                                hyzmview.showDatalogin(loginbean);
                            }
                            else {

                                FFbean ffbean=gson.fromJson(string,FFbean.class);
                                hyzmview.showDataflogin(ffbean);
                            }

                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Shares the failure callback with the password login, so the view cannot
                        // tell from the callback which flow failed.
                        hyzmview.showDataflogin(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Password login: the second parameter, named yzm, holds the password, and passlogin sends it
     * under the key "password". The rest mirrors loadDataloginyzm.
     */
    @Override
    public void loadDataloginpass(String phone, String yzm, String deviceid, String info, String date) {
        //创建json串
        String string  = passlogin(phone,yzm,deviceid,info,date);
//创建请求对象 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string);
        // Only the endpoint and the body builder differ from the code login; the reply handling is
        // the same line for line.
        Observable<ResponseBody> observable = service.passlogin(requestBody);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            if (new JSONObject(string).optInt("code") == 200){

                                Loginbean loginbean= gson.fromJson(string, Loginbean.class);
                                hyzmview.showDatalogin(loginbean);
                            }
                            else {

                                FFbean ffbean=gson.fromJson(string,FFbean.class);
                                hyzmview.showDataflogin(ffbean);
                            }

                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        hyzmview.showDataflogin(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds the password login body; the parameter named code carries the password.
     */
    private String passlogin(String phone, String code, String deviceid, String info, String date) {
        JSONObject json = new JSONObject();
//创建随机数
        String randomString = Suijinumber.getRandomString(11);
//置入数据
        try {

            json.put("phone", phone);
            // This key is the only difference from the yzmlogin body, which uses "code" in the
            // same place.
            json.put("password", code);
            json.put("deviceId", deviceid);
            json.put("deviceInfo", info);
            json.put("nonce", randomString);
            json.put("timestamp", date);
//            拼接串加密
            String sign = randomString + date;
            String encrypt = AESUtil.encrypt("AES_KEY_PLACEHOLDER", sign);
            json.put("sign", encrypt);

        } catch (JSONException e) {
            // A failed put leaves the later keys, possibly sign as well, absent from the string
            // that is still returned.
            e.printStackTrace();
        }
//转字串
        String string = json.toString();
//返回字串
        return string;
    }

    /**
     * Builds the code login body. It has the same keys as passlogin, except that the user's code
     * goes under "code".
     */
    private String yzmlogin(String phone, String code, String deviceid, String info, String date) {
        JSONObject json = new JSONObject();
//创建随机数
        String randomString = Suijinumber.getRandomString(11);
//置入数据
        try {

            // A null phone or code leaves that key out of the body, since JSONObject.put removes
            // the key when the value is null.
            json.put("phone", phone);
            json.put("code", code);
            json.put("deviceId", deviceid);
            json.put("deviceInfo", info);
            json.put("nonce", randomString);
            json.put("timestamp", date);
//            拼接串加密
            String sign = randomString + date;
            String encrypt = AESUtil.encrypt("AES_KEY_PLACEHOLDER", sign);
            json.put("sign", encrypt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
//转字串
        String string = json.toString();
//返回字串
        return string;
    }


    /**
     * Builds the verification request body from phone and type only; no device fields are sent.
     */
    private  String hyzm(String phone,String type,String date) {
        JSONObject json = new JSONObject();
//创建随机数
        String randomString = Suijinumber.getRandomString(11);
//置入数据
        try {
            json.put("phone", phone);
            json.put("type", type);
            json.put("nonce", randomString);
            json.put("timestamp", date);
//            拼接串加密
            String sign = randomString + date;
            // The output of AESUtil.encrypt is sent as sign, not the plain nonce-plus-timestamp
            // string.
            String encrypt = AESUtil.encrypt("AES_KEY_PLACEHOLDER", sign);
            json.put("sign", encrypt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
//转字串
        String string = json.toString();
//返回字串
        return string;
    }


}
