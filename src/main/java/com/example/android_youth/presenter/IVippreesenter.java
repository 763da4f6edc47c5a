/*
 * Presenter contract with a single load call taking a date string.
 */
package com.example.android_youth.presenter;

public interface IVippreesenter {
    void loadData(String date);
}
