/*
 * Runs once per process before any activity starts. It initializes the Sputils and RetrofitUtils
 * helpers with the application context.
 */
package com.example.android_youth;

import android.app.Application;

import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Sputils;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Sputils.init(this);
        RetrofitUtils.init(this);
    }
}
