/*
 * Generic reply; the message-only constructor wraps a local error, leaving code 0 and data null.
 */
package com.example.android_youth.bean;

public class FFbean {
    private int code;
    private String msg;
    private String data;

    public FFbean() {
    }

    public FFbean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
