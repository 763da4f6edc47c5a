/*
 * Reply whose data is a list of entries, each carrying title, cover image, type and keyword
 * strings.
 */
package com.example.android_youth.bean;

import java.util.List;

public class Bannerbean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Bannerpresenter fills this through Gson only when the reply's code is 200; the outer code
     * and message have no getters.
     */
    public static class DataBean {
        private String title;
        private String coverImage;
        private String type;
        private String keyword;

        public String getTitle() {
            return title;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getType() {
            return type;
        }

        public String getKeyword() {
            return keyword;
        }
    }
}
