/*
 * Presenter contract with four calls: a paged load, one taking an id, a delete over a list, and
 * one per user.
 */
package com.example.android_youth.presenter.login;

import java.util.List;

public interface IMessagepresenter {
    void loadData(String date, String userid, int page, int num);

    void loadData(String userid, String id, String date);

    void loadDatadelete(String userid, String date, List<String> arrayList);

    void loadDataall(String date, String userid);
}
