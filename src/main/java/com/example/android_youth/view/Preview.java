/*
 * Callbacks that deliver either a Prebean or an FFbean to the implementing screen.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Prebean;

public interface Preview {
    void loadData(Prebean prebean);

    void loadfData(FFbean fFbean);
}
