/*
 * Callbacks a screen implements to receive a Videobean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Videobean;

public interface Viview {
    void showData(Videobean videobean);

    void showDataff(FFbean fFbean);
}
