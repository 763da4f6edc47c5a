/*
 * Presenter contract with two calls, each taking a child id and date.
 */
package com.example.android_youth.presenter;

public interface IQiangpresenter {
    void loadData(String childid, String date);

    void loadDataqiangjie(String childid, String date);
}
