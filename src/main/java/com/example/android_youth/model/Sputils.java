/*
 * Wraps the app-private "youth" preferences file to store user id, child and vip strings. init
 * must run before getInstance is used, since getInstance returns whatever init last stored, null
 * if it never ran.
 */
package com.example.android_youth.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Sputils {
    private static Sputils sputils;
    private SharedPreferences sp;

    private Sputils(Context context) {
        sp = context.getSharedPreferences("youth", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call builds a new instance over the same preferences file.
        sputils = new Sputils(context);
    }

    public static Sputils getInstance() {
        return sputils;
    }

    public String getuserid() {
        // Returns an empty string when the key was never set.
        return sp.getString("userid", "");
    }

    public void setuserid(String userid) {
        // apply writes to disk in the background; the new value is readable at once from this
        // process.
        sp.edit().putString("userid", userid).apply();
    }

    public String getchild() {
        return sp.getString("child", "");
    }

    public void setchild(String child) {
        sp.edit().putString("child", child).apply();
    }

    public String getvip() {
        return sp.getString("vip", "");
    }

    public void setvip(String vip) {
        sp.edit().putString("vip", vip).apply();
    }
}
