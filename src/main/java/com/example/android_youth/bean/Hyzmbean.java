/*
 * Reply shape with just a status code and message, no getters.
 */
package com.example.android_youth.bean;

public class Hyzmbean {
    private int code;
    private String msg;
}
