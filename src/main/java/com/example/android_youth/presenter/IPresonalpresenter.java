/*
 * Presenter contract: one load call with a user id and date string.
 */
package com.example.android_youth.presenter;

public interface IPresonalpresenter {
    void loadData(String userid, String date);
}
