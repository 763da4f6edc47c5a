/*
 * Callbacks a screen implements to receive an FFbean through two methods.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;

public interface Updataview {
    void showData(FFbean fFbean);

    void showDataf(FFbean fFbean);
}
