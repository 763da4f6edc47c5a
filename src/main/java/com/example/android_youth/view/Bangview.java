/*
 * Callbacks a screen implements to receive a Bangbean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.Bangbean;
import com.example.android_youth.bean.FFbean;

public interface Bangview {
    void showDatabang(Bangbean bangbean);

    void showDatabangf(FFbean fFbean);
}
