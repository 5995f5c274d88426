/*
 * Status and message plus one nested card with a title, subtitle, link url and image. data is null
 * when the answer carries no card, so readers must check it before calling the getters.
 */
package com.solvero.ecoach.model;

/**
 * Invite card of coachCenter/shareStudentImport.action; image is a URL.
 */
public class ShareDataModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String subtitle;
        private String url;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}
