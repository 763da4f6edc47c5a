/*
 * Contract Bannerpresenter implements: a banner load and a per-user load, both dated.
 */
package com.example.android_youth.presenter.start;

public interface IBannerpresenter {
    void loadData(String date);

    void loadDatach(String userid, String date);
}
