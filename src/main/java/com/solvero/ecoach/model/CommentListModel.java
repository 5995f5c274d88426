/*
 * Gson maps the response into a String status, a message and a list of comments, all read through
 * getters only.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of studentList/evaluateList.action.
 */
public class CommentListModel {
    private String status;
    private String msg;
    /**
     * Null when the response carries no data key.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One comment: student name and avatar URL, text, time.
     */
    public static class DataBean {

        /**
         * Field names match the JSON keys exactly; renaming one leaves it null after parsing.
         */
        private String true_name;
        private String image;
        private String content;
        private String create_time;

        public String getTrue_name() {
            return true_name;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
