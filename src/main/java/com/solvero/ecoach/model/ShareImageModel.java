/*
 * Status plus one nested holder of two Strings: loadingAd for the splash image and shareWin for
 * the QR-share background. Either one is null when absent.
 */
package com.solvero.ecoach.model;

/**
 * Answer of school/getAdList: splash image and QR-share background URLs.
 */
public class ShareImageModel {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String loadingAd;
        private String shareWin;

        public String getLoadingAd() {
            return loadingAd;
        }

        public String getShareWin() {
            return shareWin;
        }
    }
}
