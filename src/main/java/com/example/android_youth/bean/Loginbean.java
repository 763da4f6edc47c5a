/*
 * Reply whose only readable value is the userId string inside its data object.
 */
package com.example.android_youth.bean;

public class Loginbean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
