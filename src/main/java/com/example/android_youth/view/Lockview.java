/*
 * Callbacks a screen implements to receive a Lockbean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Lockbean;

public interface Lockview {
    void showData(Lockbean lockbean);

    void showDataf(FFbean fFbean);
}
