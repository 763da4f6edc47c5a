/*
 * Reply whose data carries a video URL and a cover image string, both left unvalidated.
 */
package com.example.android_youth.bean;

public class Videobean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String videoUrl;
        private String coverImage;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCoverImage() {
            return coverImage;
        }
    }
}
