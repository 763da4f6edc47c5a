/*
 * Presenter contract: one load call with child id, date, perid and riqi.
 */
package com.example.android_youth.presenter.lock;

public interface IDateuppresenter {
    void loadData(String childid, String date, String perid, String riqi);
}
