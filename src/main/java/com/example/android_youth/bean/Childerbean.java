/*
 * Childpresenter's success reply on code 200; data is one plain string.
 */
package com.example.android_youth.bean;

public class Childerbean {
    private int code;
    private String msg;
    private String data;

    public String getData() {
        return data;
    }
}
