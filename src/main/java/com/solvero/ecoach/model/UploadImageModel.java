package com.solvero.ecoach.model;

/**
 * Answer of the avatar upload: path is the URL prefix, image the stored file name.
 */
public class UploadImageModel {
    private int status;
    private String msg;
    private String path;
    private String image;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }
}
