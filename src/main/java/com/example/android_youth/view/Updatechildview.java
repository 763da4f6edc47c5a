/*
 * Callbacks a screen implements to receive an Updatechildbean or an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Updatechildbean;

public interface Updatechildview {
    void showupdate(Updatechildbean updatechildbean);

    void showupdateF(FFbean fFbean);
}
