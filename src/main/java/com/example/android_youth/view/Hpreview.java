/*
 * Callbacks for two requests, one with a Childbean and one with an Allbean, each paired with a
 * method taking an FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;

public interface Hpreview {
    void showDatahpre(Childbean childbean);

    void showDatahpref(FFbean fFbean);

    void showDatahpreall(Allbean allbean);

    void showDatahpreallf(FFbean fFbean);
}
