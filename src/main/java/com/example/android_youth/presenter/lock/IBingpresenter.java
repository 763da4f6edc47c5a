/*
 * Presenter contract: one load call with child id, perid and date.
 */
package com.example.android_youth.presenter.lock;

public interface IBingpresenter {
    void loadData(String childid, String perid, String date);
}
