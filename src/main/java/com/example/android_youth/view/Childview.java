/*
 * Callbacks a screen implements to receive either a Childerbean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.Childerbean;
import com.example.android_youth.bean.FFbean;

public interface Childview {
    void showDatachild(Childerbean childerbean);

    void showDatachildf(FFbean fFbean);
}
