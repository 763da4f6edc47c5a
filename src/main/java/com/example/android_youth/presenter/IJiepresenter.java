/*
 * Contract Jiepresenter implements: parent id, child id and date string in.
 */
package com.example.android_youth.presenter;

public interface IJiepresenter {
    void loadData(String userid, String childid, String date);
}
