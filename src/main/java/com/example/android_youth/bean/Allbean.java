/*
 * Holds a response whose data field is a list of entries, each with a child id, name, device info
 * and avatar as strings. Callers read the list through getData and each entry through its getters.
 */
package com.example.android_youth.bean;

import java.util.List;

public class Allbean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String childId;
        private String name;
        private String deviceInfo;
        private String avatar;

        public String getChildId() {
            return childId;
        }

        public String getName() {
            return name;
        }

        public String getDeviceInfo() {
            return deviceInfo;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
