/*
 * Process-wide holder of one Retrofit-built Service, using a base URL read from string resources
 * and RxJava2 call adapters. init must run before the first getRetrofitUtils, since the
 * constructor hands baseUrl to Retrofit.
 */
package com.example.android_youth.model;

import android.content.Context;

import com.example.android_youth.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtils {
    private static String baseUrl;
    private static RetrofitUtils retrofitUtils;
    private Service service;

    private RetrofitUtils() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(Service.class);
    }

    public static synchronized void init(Context context) {
        baseUrl = context.getString(R.string.base_url);
        // Clearing the instance makes the next getRetrofitUtils build a fresh Service on the new
        // base URL; presenters already holding a Service keep the old one.
        retrofitUtils = null;
    }

    /**
     * Synchronized so two threads cannot each build an instance on first use.
     */
    public static synchronized RetrofitUtils getRetrofitUtils() {
        if (retrofitUtils == null) {
            retrofitUtils = new RetrofitUtils();
        }
        return retrofitUtils;
    }

    public Service getService() {
        return service;
    }
}
