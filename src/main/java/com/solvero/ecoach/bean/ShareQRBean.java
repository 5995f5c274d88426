/*
 * Carries the values of one share QR code request as private fields, each with a plain getter and
 * setter and no checks, so the caller fills in what it needs before sending.
 */
package com.solvero.ecoach.bean;

/**
 * Parameters of coachShare/getShareQRCode.action. type 1 story, 0 poster.
 */
public class ShareQRBean {
    /**
     * An int, so an unset school id reads as 0.
     */
    private int schoolId;
    private String schoolName;
    private String coachName;
    private String coachPhone;
    /**
     * A boxed Long, unlike the int fields, so it stays null when never set; unboxing it to long
     * without a check throws.
     */
    private Long recruitId;
    /**
     * An unset type reads 0, which is the poster value.
     */
    private int type;
    private String imgUrl;

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getCoachPhone() {
        return coachPhone;
    }

    public void setCoachPhone(String coachPhone) {
        this.coachPhone = coachPhone;
    }

    public Long getRecruitId() {
        return recruitId;
    }

    public void setRecruitId(Long recruitId) {
        this.recruitId = recruitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
