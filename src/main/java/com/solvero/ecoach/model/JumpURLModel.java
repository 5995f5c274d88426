package com.solvero.ecoach.model;

/**
 * The json= part of a message url.
 */
public class JumpURLModel {
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
