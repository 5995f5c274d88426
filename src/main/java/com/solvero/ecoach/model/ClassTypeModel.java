/*
 * Stores a status string, a message and a list of DataBean records, each a flat set of several
 * dozen fields with a getter and a setter apiece and no other behaviour. Nothing is computed or
 * checked: setters accept any value, including null strings and negative ints, and getters hand
 * back exactly what was stored. Both the outer class and DataBean implement Serializable, so a
 * populated instance, list included, can go through Java serialization, provided the list put in
 * it is a serializable implementation such as ArrayList.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, any change to the field set of this class or of DataBean
 * alters the derived id and breaks reading of instances serialized before the change.
 */
public class ClassTypeModel implements Serializable{
    /**
     * A String status, so callers must compare it with equals, since == on strings checks identity
     * rather than content.
     */
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the live list, not a copy, and null if setData was never called, so iterating it
     * without a null check throws NullPointerException.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested so it can be created on its own; each of its fields is either a primitive int
     * or a String, so no further nested objects need to be serializable.
     */
    public static class DataBean implements Serializable{

        /**
         * Ints default to 0 when never set, so an id of 0 cannot be told apart from a missing one.
         */
        private int class_id;
        private String class_name;
        private int school_id;
        private String school_name;
        private int class_type;
        private int driving_rank;
        /**
         * deposit and deposit_int are two independent int fields and nothing keeps them equal; the
         * same holds for each later price paired with an _int twin, so code reading one cannot
         * assume the other matches.
         */
        private int deposit;
        private int deposit_int;
        /**
         * The _desc strings sit next to their numeric counterparts but are set separately, so
         * changing deposit does not update deposit_desc.
         */
        private String deposit_desc;
        /**
         * Prices are whole ints with no currency or scale information in this class; adding large
         * ones can pass 2147483647 and wrap negative, for example 2000000000 + 200000000 gives
         * -2094967296 in int arithmetic.
         */
        private int sale_price;
        private int sale_price_int;
        private int installment_price;
        private int installment_price_int;
        private int market_price;
        private int market_price_int;
        /**
         * remind_price_int has no paired plain field, unlike the deposit, sale, installment and
         * market prices; its text form is held in remind_price_desc.
         */
        private int remind_price_int;
        private String remind_price_desc;
        /**
         * settlement_price and subsidy_price have no _int twins, and no relation to sale_price is
         * enforced here.
         */
        private int settlement_price;
        private int subsidy_price;
        private String include;
        private String not_include;
        /**
         * license_type is an int code with its text form held separately in license_type_des; the
         * two are set through different setters and can drift apart.
         */
        private int license_type;
        private String license_type_des;
        private String car_type;
        private String begin_time;
        /**
         * course_hours and training_num are Strings, not numbers, so arithmetic on them needs
         * parsing, which throws NumberFormatException on non-numeric text; yueke_hour further down
         * is an int.
         */
        private String course_hours;
        private String transportation_way;
        private String training_num;
        /**
         * create_time and update_time are ints, unlike begin_time and get_card_time, which are
         * Strings; any conversion to a date has to happen outside this class.
         */
        private int create_time;
        private int update_time;
        /**
         * Flags such as is_del, class_state and is_visible are plain ints rather than booleans, so
         * any value, not just 0 and 1, can be stored.
         */
        private int is_del;
        private int class_state;
        private int is_visible;
        private String resit;
        private String simulate_fee;
        private String get_card_time;
        /**
         * Mixes camelCase with an underscore in one name, and the getter and setter copy that
         * spelling, so any name-based mapping has to use it exactly.
         */
        private int specialSubject_id;
        private String selling_point;
        private String notes;
        private String detail;
        private String reason;
        private int yueke_hour;
        private int class_strategy;
        /**
         * onceAppoint likewise keeps its camelCase spelling, while areaid_2 and areaName_2 differ
         * in capitalisation from each other; renaming any of them changes the serialized field
         * names.
         */
        private int onceAppoint;
        private int areaid_2;
        private String areaName_2;

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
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

        public int getClass_type() {
            return class_type;
        }

        public void setClass_type(int class_type) {
            this.class_type = class_type;
        }

        public int getDriving_rank() {
            return driving_rank;
        }

        public void setDriving_rank(int driving_rank) {
            this.driving_rank = driving_rank;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public int getDeposit_int() {
            return deposit_int;
        }

        public void setDeposit_int(int deposit_int) {
            this.deposit_int = deposit_int;
        }

        public String getDeposit_desc() {
            return deposit_desc;
        }

        public void setDeposit_desc(String deposit_desc) {
            this.deposit_desc = deposit_desc;
        }

        public int getSale_price() {
            return sale_price;
        }

        public void setSale_price(int sale_price) {
            this.sale_price = sale_price;
        }

        public int getSale_price_int() {
            return sale_price_int;
        }

        public void setSale_price_int(int sale_price_int) {
            this.sale_price_int = sale_price_int;
        }

        public int getInstallment_price() {
            return installment_price;
        }

        public void setInstallment_price(int installment_price) {
            this.installment_price = installment_price;
        }

        public int getInstallment_price_int() {
            return installment_price_int;
        }

        public void setInstallment_price_int(int installment_price_int) {
            this.installment_price_int = installment_price_int;
        }

        public int getMarket_price() {
            return market_price;
        }

        public void setMarket_price(int market_price) {
            this.market_price = market_price;
        }

        public int getMarket_price_int() {
            return market_price_int;
        }

        public void setMarket_price_int(int market_price_int) {
            this.market_price_int = market_price_int;
        }

        public int getRemind_price_int() {
            return remind_price_int;
        }

        public void setRemind_price_int(int remind_price_int) {
            this.remind_price_int = remind_price_int;
        }

        public String getRemind_price_desc() {
            return remind_price_desc;
        }

        public void setRemind_price_desc(String remind_price_desc) {
            this.remind_price_desc = remind_price_desc;
        }

        public int getSettlement_price() {
            return settlement_price;
        }

        public void setSettlement_price(int settlement_price) {
            this.settlement_price = settlement_price;
        }

        public int getSubsidy_price() {
            return subsidy_price;
        }

        public void setSubsidy_price(int subsidy_price) {
            this.subsidy_price = subsidy_price;
        }

        public String getInclude() {
            return include;
        }

        public void setInclude(String include) {
            this.include = include;
        }

        public String getNot_include() {
            return not_include;
        }

        public void setNot_include(String not_include) {
            this.not_include = not_include;
        }

        public int getLicense_type() {
            return license_type;
        }

        public void setLicense_type(int license_type) {
            this.license_type = license_type;
        }

        public String getLicense_type_des() {
            return license_type_des;
        }

        public void setLicense_type_des(String license_type_des) {
            this.license_type_des = license_type_des;
        }

        public String getCar_type() {
            return car_type;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getCourse_hours() {
            return course_hours;
        }

        public void setCourse_hours(String course_hours) {
            this.course_hours = course_hours;
        }

        public String getTransportation_way() {
            return transportation_way;
        }

        public void setTransportation_way(String transportation_way) {
            this.transportation_way = transportation_way;
        }

        public String getTraining_num() {
            return training_num;
        }

        public void setTraining_num(String training_num) {
            this.training_num = training_num;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public int getClass_state() {
            return class_state;
        }

        public void setClass_state(int class_state) {
            this.class_state = class_state;
        }

        public int getIs_visible() {
            return is_visible;
        }

        public void setIs_visible(int is_visible) {
            this.is_visible = is_visible;
        }

        public String getResit() {
            return resit;
        }

        public void setResit(String resit) {
            this.resit = resit;
        }

        public String getSimulate_fee() {
            return simulate_fee;
        }

        public void setSimulate_fee(String simulate_fee) {
            this.simulate_fee = simulate_fee;
        }

        public String getGet_card_time() {
            return get_card_time;
        }

        public void setGet_card_time(String get_card_time) {
            this.get_card_time = get_card_time;
        }

        public int getSpecialSubject_id() {
            return specialSubject_id;
        }

        public void setSpecialSubject_id(int specialSubject_id) {
            this.specialSubject_id = specialSubject_id;
        }

        public String getSelling_point() {
            return selling_point;
        }

        public void setSelling_point(String selling_point) {
            this.selling_point = selling_point;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getYueke_hour() {
            return yueke_hour;
        }

        public void setYueke_hour(int yueke_hour) {
            this.yueke_hour = yueke_hour;
        }

        public int getClass_strategy() {
            return class_strategy;
        }

        public void setClass_strategy(int class_strategy) {
            this.class_strategy = class_strategy;
        }

        public int getOnceAppoint() {
            return onceAppoint;
        }

        public void setOnceAppoint(int onceAppoint) {
            this.onceAppoint = onceAppoint;
        }

        public int getAreaid_2() {
            return areaid_2;
        }

        public void setAreaid_2(int areaid_2) {
            this.areaid_2 = areaid_2;
        }

        /**
         * Returns null until setAreaName_2 is called, whereas areaid_2 reads as 0 in the same
         * situation.
         */
        public String getAreaName_2() {
            return areaName_2;
        }

        public void setAreaName_2(String areaName_2) {
            this.areaName_2 = areaName_2;
        }
    }
}
