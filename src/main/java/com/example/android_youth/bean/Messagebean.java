/*
 * Reply whose data is a list of messages with id, title, content, creation time and an isRead int.
 */
package com.example.android_youth.bean;

import java.util.List;

public class Messagebean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String createTime;
        private int isRead;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsRead() {
            return isRead;
        }

        /**
         * The only setter here, letting a caller change an entry's read flag in memory without
         * fetching the list again.
         */
        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
