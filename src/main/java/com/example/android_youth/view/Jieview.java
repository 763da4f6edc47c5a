/*
 * Callbacks a screen implements to receive a Jiebean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Jiebean;

public interface Jieview {
    void showDatajie(Jiebean jiebean);

    void showDatajief(FFbean fFbean);
}
