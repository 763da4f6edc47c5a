/*
 * Presenter contract: one call with user id, name, gender, date and avatar.
 */
package com.example.android_youth.presenter.login;

public interface IUpdatepresenter {
    void loadData(String userid, String name, String gender, String date, String avatar);
}
