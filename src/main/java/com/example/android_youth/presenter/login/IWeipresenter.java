/*
 * Presenter contract: one load call with a user id and date.
 */
package com.example.android_youth.presenter.login;

public interface IWeipresenter {
    void loadData(String userid, String date);
}
