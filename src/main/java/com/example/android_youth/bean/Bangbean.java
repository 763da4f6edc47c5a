/*
 * Reply shape holding only a status code and message, neither exposed by a getter.
 */
package com.example.android_youth.bean;

public class Bangbean {
    private int code;
    private String msg;
}
