/*
 * Profile reply: name, avatar, gender, an isMember int and a nested member info object holding an
 * end time.
 */
package com.example.android_youth.bean;

public class Prebean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String avatar;
        private String gender;
        private int isMember;
        /**
         * Gson leaves this null when the reply omits it, so check it before calling getEndTime.
         */
        private MemberInfoBean memberInfo;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public int getIsMember() {
            return isMember;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class MemberInfoBean {
            private String endTime;

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
