/*
 * Callbacks for two requests, one answered with a Hyzmbean and one with a Loginbean, each paired
 * with a method taking an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Hyzmbean;
import com.example.android_youth.bean.Loginbean;

public interface Hyzmview {
    void showDatahyzm(Hyzmbean hyzmbean);

    void showDatafhyzm(FFbean fFbean);

    void showDatalogin(Loginbean loginbean);

    void showDataflogin(FFbean fFbean);
}
