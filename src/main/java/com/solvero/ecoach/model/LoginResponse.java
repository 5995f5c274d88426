/*
 * Gson maps the login answer into an int status, a message and the coach profile. The profile is
 * mutable through its setters. The Retrofit interceptor reads authxcid from MyApplication.coach on
 * each call, so a change made through setAuthxcid, or by replacing the profile, is sent from the
 * next request on.
 */
package com.solvero.ecoach.model;

/**
 * Answer of coach/login. DataBean is the coach profile kept in MyApplication.coach.
 */
public class LoginResponse {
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
         * Ints read 0 when the JSON lacks the key, so for coach_id, area_id and school_id a 0
         * cannot be told from a missing value.
         */
        private int coach_id;
        /**
         * A float keeps about seven significant digits, e.g. 123456.78 is held as 123456.78125.
         */
        private float available_predeposit;
        private int area_id;
        /**
         * May be null; the interceptor then sends an empty authxcid header.
         */
        private String authxcid;
        private String coach_image_new;
        private String car_num;
        private String coach_name;
        private String coach_phone;
        /**
         * coach_score, coach_year and coach_sex are ints, so a fractional number in the JSON makes
         * Gson fail the whole parse.
         */
        private int coach_score;
        private int coach_year;
        private int coach_sex;
        private int last_login;
        private String school_address;
        /**
         * Unlike available_predeposit this is an int, so only whole numbers parse.
         */
        private int freeze_predeposit;
        private int school_id;
        private String school_name;
        private String self_evaluation;

        public int getCoach_id() {
            return coach_id;
        }

        /**
         * Setters write the field with no checks; when this instance is the one held in
         * MyApplication.coach, every reader sees the change at once.
         */
        public void setCoach_id(int coach_id) {
            this.coach_id = coach_id;
        }

        public float getAvailable_predeposit() {
            return available_predeposit;
        }

        public void setAvailable_predeposit(float available_predeposit) {
            this.available_predeposit = available_predeposit;
        }

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public String getAuthxcid() {
            return authxcid;
        }

        /**
         * The next request's authxcid header uses the new value, because the interceptor reads it
         * at send time.
         */
        public void setAuthxcid(String authxcid) {
            this.authxcid = authxcid;
        }

        public String getCoach_image_new() {
            return coach_image_new;
        }

        public void setCoach_image_new(String coach_image_new) {
            this.coach_image_new = coach_image_new;
        }

        public String getCar_num() {
            return car_num;
        }

        public void setCar_num(String car_num) {
            this.car_num = car_num;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getCoach_phone() {
            return coach_phone;
        }

        public void setCoach_phone(String coach_phone) {
            this.coach_phone = coach_phone;
        }

        public int getCoach_score() {
            return coach_score;
        }

        public void setCoach_score(int coach_score) {
            this.coach_score = coach_score;
        }

        public int getCoach_year() {
            return coach_year;
        }

        public void setCoach_year(int coach_year) {
            this.coach_year = coach_year;
        }

        public int getCoach_sex() {
            return coach_sex;
        }

        public void setCoach_sex(int coach_sex) {
            this.coach_sex = coach_sex;
        }

        public int getLast_login() {
            return last_login;
        }

        public void setLast_login(int last_login) {
            this.last_login = last_login;
        }

        public String getSchool_address() {
            return school_address;
        }

        public void setSchool_address(String school_address) {
            this.school_address = school_address;
        }

        public int getFreeze_predeposit() {
            return freeze_predeposit;
        }

        public void setFreeze_predeposit(int freeze_predeposit) {
            this.freeze_predeposit = freeze_predeposit;
        }

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getSelf_evaluation() {
            return self_evaluation;
        }

        public void setSelf_evaluation(String self_evaluation) {
            this.self_evaluation = self_evaluation;
        }
    }
}
