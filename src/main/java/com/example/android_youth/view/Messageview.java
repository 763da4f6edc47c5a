/*
 * Callbacks for four requests, each with its own pair of methods: a list that arrives as a
 * Messagebean, plus read, delete and all actions whose replies arrive as FFbean.
 */
package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Messagebean;

public interface Messageview {
    void showData(Messagebean messagebean);

    void showDataf(FFbean fFbean);

    void showDataread(FFbean fFbean);

    void showDatareadf(FFbean fFbean);

    void showDatadelete(FFbean fFbean);

    void showDatadeletef(FFbean fFbean);

    void showDataAll(FFbean fFbean);

    void showDataAllf(FFbean fFbean);
}
