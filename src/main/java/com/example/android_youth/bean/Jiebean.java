/*
 * Jiepresenter's success type on code 200; holds code and message only.
 */
package com.example.android_youth.bean;

public class Jiebean {
    private int code;
    private String msg;
}
