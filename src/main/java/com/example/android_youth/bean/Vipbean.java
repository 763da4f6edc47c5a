/*
 * Reply whose data is a list of offers, each with id, title and two price fields.
 */
package com.example.android_youth.bean;

import java.util.List;

public class Vipbean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String price;
        /**
         * Both prices arrive as strings; no numeric parsing or currency handling happens here.
         */
        private String priceO;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceO() {
            return priceO;
        }
    }
}
