/*
 * Callbacks a screen implements to receive a Bannerbean and three separate FFbean replies, each
 * through its own method.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.Bannerbean;
import com.example.android_youth.bean.FFbean;

public interface Bannerview {
    void showDatabanner(Bannerbean bannerbean);

    void showDatafbanner(FFbean fFbean);

    void showDatadate(FFbean fFbean);

    void showDatadatef(FFbean fFbean);
}
