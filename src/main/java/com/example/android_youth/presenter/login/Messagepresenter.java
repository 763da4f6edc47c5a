/*
 * Drives the message screen through four calls: fetching a page of messages, service.read for one
 * message id, service.delete for a list of ids, and service.read_all for a user. Each public
 * method builds a signed JSON body with its private builder and posts it through the Service taken
 * at construction. The call runs on a new thread and the reply is handled on the main thread. A
 * code of 200 goes to the success callback; any other code, and any read or parse failure, goes to
 * the matching failure callback of Messageview. Only the page fetch parses a Messagebean. The
 * other three parse FFbean in both branches, so for them only the choice of callback differs.
 */
package com.example.android_youth.presenter.login;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Messagebean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Messageview;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One view serves all four calls, each with its own pair of callbacks, for example
 * showData/showDataf for the page fetch and showDataread/showDatareadf for a single read.
 */
public class Messagepresenter implements IMessagepresenter {
      private Messageview messageview;
    private Service service;


    public Messagepresenter(Messageview messageview) {
        this.messageview = messageview;
        service = RetrofitUtils.getRetrofitUtils().getService();
    }
    /**
     * page and num are sent unchanged as JSON numbers, so 2 and 10 become
     * "pageNum":2,"pageSize":10; no paging arithmetic happens here.
     */
    @Override
    public void loadData(String date, String userid, int page, int num) {
        //创建json串
        String string = message(date, userid,page,num);
        // The whole body, sign included, is logged under "message" before it is sent.
        Log.e("message",string);
//创建请求对象 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string);
        Observable<ResponseBody> observable = service.message(requestBody);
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
                            Log.e("message",string);
                            Gson gson = new Gson();
                            // Only a code of 200 is parsed as Messagebean; any other code, or none
                            // (read as 0), is parsed as FFbean for showDataf.
                            if (new JSONObject(string).optInt("code") == 200) {

                                Messagebean messagebean = gson.fromJson(string, Messagebean.class);
                                messageview.showData(messagebean);
                            } else {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDataf(ffbean);
                            }

                        } catch (IOException | JSONException e) {
                            // Read or JSON failures go through the same onError as transport
                            // errors.
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        messageview.showDataf(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Overload for one message. The parameters come in the order userid, id, date, but read()
     * takes date, userid, id, so the call below reorders them; keep that in step if either
     * signature changes.
     */
    @Override
    public void loadData(String userid, String id, String date) {
        //创建json串
        String string = read(date, userid, id);
//创建请求对象 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string);
        Observable<ResponseBody> observable = service.read(requestBody);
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
                            Log.e("read",string);
                            Gson gson = new Gson();
                            // Both branches parse FFbean; the code alone decides between
                            // showDataread and showDatareadf.
                            if (new JSONObject(string).optInt("code") == 200) {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDataread(ffbean  );
                            } else {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDatareadf(ffbean);
                            }

                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        messageview.showDatareadf(new FFbean(e.getMessage()));
                        // String.valueOf turns a null message into the text "null" before it is
                        // logged.
                        Log.e("read",String.valueOf(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * arrayList holds the message ids and is sent as a JSON array under "ids".
     */
    @Override
    public void loadDatadelete(String userid, String date, List<String> arrayList) {

        //创建json串
        String string = delete(date, userid, arrayList);
//创建请求对象 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string);
        Observable<ResponseBody> observable = service.delete(requestBody);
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
                            // As with read, the code alone picks showDatadelete or
                            // showDatadeletef.
                            if (new JSONObject(string).optInt("code") == 200) {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDatadelete(ffbean  );
                            } else {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDatadeletef(ffbean);
                            }

                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        messageview.showDatadeletef(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends only the user id to service.read_all; no message ids go with it.
     */
    @Override
    public void loadDataall(String date, String userid) {            //创建json串
        String string = all(date, userid);
//创建请求对象 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string);
        Observable<ResponseBody> observable = service.read_all(requestBody);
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
                            // A code of 200 calls showDataAll; any other code, including a missing
                            // one, calls showDataAllf.
                            if (new JSONObject(string).optInt("code") == 200) {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDataAll(ffbean  );
                            } else {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDataAllf(ffbean);
                            }

                        } catch (IOException | JSONException e) {
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        messageview.showDataAllf(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Builds the page request. page and num are ints, so they go out as JSON numbers rather than
     * strings.
     */
    private String message(String date, String userid,int page,int num) {
        JSONObject json = new JSONObject();
//创建随机数
        String randomString = Suijinumber.getRandomString(11);
//置入数据
        try {
            json.put("userId", userid);
            json.put("pageNum", page);
            json.put("pageSize", num);
            json.put("nonce", randomString);
            json.put("timestamp", date);
//            拼接串加密
            String sign = randomString +date;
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
     * Carries a single messageId. A null id leaves the key out, because JSONObject.put removes a
     * key whose value is null.
     */
    private String read(String date, String userid,String id) {
        JSONObject json = new JSONObject();
//创建随机数
        String randomString = Suijinumber.getRandomString(11);
//置入数据
        try {
            json.put("userId", userid);
            json.put("messageId", id);
            json.put("nonce", randomString);
            json.put("timestamp", date);
//            拼接串加密
            String sign = randomString +date;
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

    private String delete(String date, String userid, List<String>list) {
        JSONObject json = new JSONObject();
//创建随机数
        String randomString = Suijinumber.getRandomString(11);
//置入数据
        try {
            json.put("userId", userid);
            // new JSONArray(list) copies each id in list order, so ["7","9"] is sent as the ids
            // array, and an empty list sends "ids":[].
            json.put("ids", new JSONArray(list));
            json.put("nonce", randomString);
            json.put("timestamp", date);
//            拼接串加密
            String sign = randomString +date;
            String encrypt = AESUtil.encrypt("AES_KEY_PLACEHOLDER", sign);
            json.put("sign", encrypt);

        } catch (JSONException e) {
            // A failed put still lets the partial object be serialized and logged below.
            e.printStackTrace();
        }
//转字串
        String string = json.toString();
        Log.e("delete",string);
//返回字串
        return string;

    }


    /**
     * The body holds only userId plus the nonce, timestamp and sign that every request here
     * carries.
     */
    private String all(String date, String userid) {
        JSONObject json = new JSONObject();
//创建随机数
        String randomString = Suijinumber.getRandomString(11);
//置入数据
        try {
            json.put("userId", userid);
            json.put("nonce", randomString);
            json.put("timestamp", date);
//            拼接串加密
            String sign = randomString +date;
            String encrypt = AESUtil.encrypt("AES_KEY_PLACEHOLDER", sign);
            json.put("sign", encrypt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
//转字串
        String string = json.toString();
        Log.e("read_all",string);
//返回字串
        return string;

    }
}
