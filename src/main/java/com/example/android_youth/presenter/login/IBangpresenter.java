/*
 * Presenter contract: one load call with edit, date and userid strings.
 */
package com.example.android_youth.presenter.login;

public interface IBangpresenter {
    void loadData(String edit, String date, String userid);
}
