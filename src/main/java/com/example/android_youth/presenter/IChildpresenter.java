/*
 * Contract Childpresenter implements: one load call taking a date string.
 */
package com.example.android_youth.presenter;

public interface IChildpresenter {
    void loadDatachild(String date);
}
