/*
 * Presenter contract with one call carrying parent, child and profile fields plus date.
 */
package com.example.android_youth.presenter;

public interface IUpdatechildpresenter {
    void showupdateData(String parentId, String childId, String relation, String name, String gender, String birthday, String grade, String date);
}
