/*
 * Presenter contract: one load call with a child id and date.
 */
package com.example.android_youth.presenter.lock;

public interface ILockpresenter {
    void loadData(String childid, String date);
}
