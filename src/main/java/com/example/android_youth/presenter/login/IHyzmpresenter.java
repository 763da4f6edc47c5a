/*
 * Presenter contract: a code request by phone and type, and two login calls sharing one parameter
 * list.
 */
package com.example.android_youth.presenter.login;

public interface IHyzmpresenter {
    void loadData(String phone, String type, String date);

    void loadDataloginyzm(String phone, String yzm, String deviceid, String info, String date);

    void loadDataloginpass(String phone, String yzm, String deviceid, String info, String date);
}
