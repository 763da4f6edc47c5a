/*
 * Reply whose data is one object of seven child profile strings, read only through getters.
 */
package com.example.android_youth.bean;

public class Childbean {
    private int code;
    private String msg;
    /**
     * Gson leaves this null if the reply carries no data object, so callers of getData must check
     * before reading fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String avatar;
        private String grade;
        private String deviceInfo;
        private String gender;
        /**
         * Birthday is kept as the raw string the server sends; nothing here parses it.
         */
        private String birthday;
        private String relation;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGrade() {
            return grade;
        }

        public String getDeviceInfo() {
            return deviceInfo;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getRelation() {
            return relation;
        }
    }
}
