/*
 * Status and message plus one nested record with the update type, the change text and the new
 * package address. The nested layout matches VersionupdateModel.DataBean, but it is a separate
 * type.
 */
package com.solvero.ecoach.model;

/**
 * Same answer as VersionupdateModel, parsed from the raw body. status 1 = no newer version.
 */
public class UpdateModel {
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

        /**
         * Primitive int, so it reads 0 when absent.
         */
        private int update_type;
        private String update_content;
        private String new_version_address;

        public int getUpdate_type() {
            return update_type;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getNew_version_address() {
            return new_version_address;
        }
    }
}
