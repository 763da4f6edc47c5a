/*
 * Callbacks a screen implements to receive a Datebean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.Datebean;
import com.example.android_youth.bean.FFbean;

public interface Dateview {
    void showData(Datebean datebean);

    void showDataf(FFbean fFbean);
}
