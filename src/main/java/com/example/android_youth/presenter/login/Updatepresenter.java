/*
 * Sends a profile change for one user (name, gender, avatar) to the up_pre endpoint and reports to
 * an Updataview. updata builds the signed body, and loadData posts it on a new thread and handles
 * the reply on the main thread. Both outcomes are parsed as FFbean: code 200 goes to showData, and
 * any other code, unreadable body or error goes to showDataf. The raw reply is logged under
 * "updata".
 */
package com.example.android_youth.presenter.login;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Updataview;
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

public class Updatepresenter implements IUpdatepresenter {
    /**
     * Receives both callbacks; there is no bean type beyond FFbean for this call.
     */
    private Updataview updataview;
    private Service service;

    public Updatepresenter(Updataview updataview) {
        this.updataview = updataview;
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    /**
     * The parameters run userid, name, gender, date, avatar, the same order as updata's. The
     * avatar comes last here even though it is put before gender in the body.
     */
    @Override
    public void loadData(String userid, String name, String gender, String date, String avatar) {
        //创建json串
        String string = updata(userid, name,gender,date,avatar);
//创建请求对象 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string);
        Observable<ResponseBody> observable = service.up_pre(requestBody);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {

                                // Read once; this single string serves the log, the code check and
                                // Gson.
                                String string = responseBody.string();
                                Log.e("updata",string);
                            Gson gson = new Gson();
                            // A reply lacking "code" reads as 0 and goes to showDataf along with
                            // every non-200 code.
                            if (new JSONObject(string).optInt("code") == 200) {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                updataview.showData(ffbean);
                            } else {

                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                updataview.showDataf(ffbean);
                            }

                        } catch (IOException | JSONException e) {
                            // Read and parse failures reuse onError, so showDataf gets the
                            // exception message inside an FFbean.
                            onError(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        updataview.showDataf(new FFbean(e.getMessage()));
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fields are sent as given. A null name, gender or avatar is left out of the body, since
     * JSONObject.put drops a key whose value is null.
     */
    private String updata(String userid, String name,String gender,String date,String avatar) {
        JSONObject json = new JSONObject();
//创建随机数
        String randomString = Suijinumber.getRandomString(11);
//置入数据
        try {
            json.put("userId", userid);
            json.put("name", name);
            json.put("avatar", avatar);
            json.put("gender", gender);
            json.put("nonce", randomString);
            json.put("timestamp", date);
//            拼接串加密
            String sign = randomString +date;
            String encrypt = AESUtil.encrypt("AES_KEY_PLACEHOLDER", sign);
            json.put("sign", encrypt);

        } catch (JSONException e) {
            // If a put fails, the partial object is still returned and sent.
            e.printStackTrace();
        }
//转字串
        String string = json.toString();
//返回字串
        return string;
    }
}
