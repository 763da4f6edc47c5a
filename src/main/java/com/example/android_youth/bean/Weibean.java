/*
 * Reply whose data is a single integer, exposed through getData.
 */
package com.example.android_youth.bean;

public class Weibean {
    private int code;
    private String msg;
    private int data;

    public int getData() {
        return data;
    }
}
