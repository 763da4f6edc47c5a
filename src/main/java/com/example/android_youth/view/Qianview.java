/*
 * Callbacks for two requests whose replies both arrive as FFbean, each through a pair of methods.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;

public interface Qianview {
    void showDataqian(FFbean fFbean);

    void showDataffqian(FFbean fFbean);

    void showDataqianjie(FFbean fFbean);

    void showDataffqianjie(FFbean fFbean);
}
