/*
 * Holds a reply's numeric code and message text in two private fields.
 */
package com.example.android_youth.bean;

public class Updatechildbean {
    private int code;
    private String msg;
}
