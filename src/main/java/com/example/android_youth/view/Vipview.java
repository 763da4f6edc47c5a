/*
 * Callbacks a screen implements to receive a Vipbean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Vipbean;

public interface Vipview {
    void showData(Vipbean vipbean);

    void showDataf(FFbean fFbean);
}
