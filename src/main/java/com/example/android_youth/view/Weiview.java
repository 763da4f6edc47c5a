/*
 * Callbacks a screen implements to receive a Weibean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Weibean;

public interface Weiview {
    void loadData(Weibean weibean);

    void showDataf(FFbean fFbean);
}
