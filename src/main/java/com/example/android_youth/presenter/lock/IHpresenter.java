/*
 * Presenter contract with two loads, one with a child id, both with perid.
 */
package com.example.android_youth.presenter.lock;

public interface IHpresenter {
    void loadData(String child, String perid, String date);

    void loadData1(String perid, String date);
}
