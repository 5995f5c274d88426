/*
 * Holds a status code, a message text and a list of message entries, each with an id, title,
 * content, url, class type and read state. Every field is read-only through getters except the
 * read state, which setReadState lets the app change after an entry is shown.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of coachCenter/classTypeList.action.
 */
public class MessageListModel {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message. readState 0 unread, 1 read. Serializable: passed as extra "msgModel".
     */
    public static class DataBean implements Serializable {

        private int id;
        private String title;
        private String content;
        private String url;
        private int classType;
        /**
         * Primitive int, so an entry whose value never arrived reads 0, the unread state.
         */
        private int readState;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getClassType() {
            return classType;
        }

        public int getReadState() {
            return readState;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }
    }
}
