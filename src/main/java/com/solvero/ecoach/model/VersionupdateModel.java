/*
 * Status plus one nested record: the update type, the change text and the address of the new
 * package. Unlike UpdateModel, it has no message field.
 */
package com.solvero.ecoach.model;

/**
 * Answer of upgrade/getVersion.action. update_type 1 optional, 2 forced.
 */
public class VersionupdateModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Primitive, so a missing value reads 0, which is neither 1 nor 2.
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
