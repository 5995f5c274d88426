/*
 * Holds a robbed-orders response: a top level with status, message and one DataBean, which carries
 * two lists, list of ListBean rows and lx_list of LxListBean rows. The two row classes share
 * almost the same fields, but ListBean also has remind_timeStr and types id as Integer, while
 * LxListBean types id as Long. Every numeric field is a wrapper type, so each starts null and any
 * getter may return null. Methods only store and return values, and nothing converts, checks or
 * links fields.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared in any of these classes, so the computed default changes
 * whenever fields change, and bytes written earlier then fail with InvalidClassException.
 */
public class RobbedOrdersModel implements Serializable {

    private String status;
    private String msg;
    /**
     * Null until setData runs, so callers reaching list or lx_list through getData must check it
     * first.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so serializing the outer model also writes both lists. This
     * succeeds only if the assigned List objects and every element are serializable.
     */
    public static class DataBean  implements Serializable{
        private List<ListBean> list;
        /**
         * A separate list with its own element class; rows from list cannot be put here without
         * copying, since LxListBean is not a ListBean.
         */
        private List<LxListBean> lx_list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<LxListBean> getLx_list() {
            return lx_list;
        }

        public void setLx_list(List<LxListBean> lx_list) {
            this.lx_list = lx_list;
        }

        public static class ListBean implements Serializable {

            /**
             * Integer wrappers hold null when unset; unboxing one into an int, for example int t =
             * getRob_time(), throws NullPointerException when the value is null.
             */
            private Integer rob_time;
            private String phone;
            /**
             * is_deal is an Integer, not a boolean, so any value can be stored, and null means it
             * was never set.
             */
            private Integer is_deal;
            private String coach_name;
            private String rob_order_sn;
            private String drive_type;
            private Integer remind_time;
            /**
             * A String set independently of remind_time; neither setter touches the other, so the
             * two can disagree.
             */
            private String remind_timeStr;
            private Integer rob_end_time;
            /**
             * Integer here but Long in LxListBean, so copying an id from an LxListBean into this
             * field needs an explicit conversion and loses values above 2147483647.
             */
            private Integer id;
            private String order_sn;
            private String name;

            /**
             * release_time and release_times, declared further down, are distinct fields with
             * separate accessors.
             */
            private Integer release_time;

            public String getRemind_timeStr() {
                return remind_timeStr;
            }

            public void setRemind_timeStr(String remind_timeStr) {
                this.remind_timeStr = remind_timeStr;
            }

            public Integer getRelease_times() {
                return release_times;
            }

            public void setRelease_times(Integer release_times) {
                this.release_times = release_times;
            }

            /**
             * Field order inside the class does not matter to the accessors above, which compile
             * against it wherever it is declared.
             */
            private Integer release_times;

            public Integer getRemind_time() {
                return remind_time;
            }

            public void setRemind_time(Integer remind_time) {
                this.remind_time = remind_time;
            }

            public String getCoach_name() {
                return coach_name;
            }

            public void setCoach_name(String coach_name) {
                this.coach_name = coach_name;
            }

            public String getDrive_type() {
                return drive_type;
            }

            public void setDrive_type(String drive_type) {
                this.drive_type = drive_type;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getIs_deal() {
                return is_deal;
            }

            public void setIs_deal(Integer is_deal) {
                this.is_deal = is_deal;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public Integer getRelease_time() {
                return release_time;
            }

            public void setRelease_time(Integer release_time) {
                this.release_time = release_time;
            }

            public Integer getRob_end_time() {
                return rob_end_time;
            }

            public void setRob_end_time(Integer rob_end_time) {
                this.rob_end_time = rob_end_time;
            }

            public String getRob_order_sn() {
                return rob_order_sn;
            }

            public void setRob_order_sn(String rob_order_sn) {
                this.rob_order_sn = rob_order_sn;
            }

            public Integer getRob_time() {
                return rob_time;
            }

            public void setRob_time(Integer rob_time) {
                this.rob_time = rob_time;
            }
        }

        /**
         * Mirrors ListBean field for field, except that it has no remind_timeStr and its id is a
         * Long.
         */
        public static class LxListBean implements Serializable {

            private Integer is_deal;
            private String phone;
            private Integer rob_end_time;
            private Integer rob_time;
            private String drive_type;
            private String coach_name;
            private String rob_order_sn;
            private Integer remind_time;
            private String name;
            private Integer release_time;
            /**
             * Long lets this id range up to 9223372036854775807, beyond the Integer id of
             * ListBean; it is null until setId is called.
             */
            private Long id;
            private String order_sn;
            /**
             * Kept alongside release_time with no link between them, as in ListBean.
             */
            private Integer release_times;

            public String getCoach_name() {
                return coach_name;
            }

            public void setCoach_name(String coach_name) {
                this.coach_name = coach_name;
            }

            public String getDrive_type() {
                return drive_type;
            }

            public void setDrive_type(String drive_type) {
                this.drive_type = drive_type;
            }

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public Integer getIs_deal() {
                return is_deal;
            }

            public void setIs_deal(Integer is_deal) {
                this.is_deal = is_deal;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public Integer getRelease_time() {
                return release_time;
            }

            public void setRelease_time(Integer release_time) {
                this.release_time = release_time;
            }

            public Integer getRelease_times() {
                return release_times;
            }

            public void setRelease_times(Integer release_times) {
                this.release_times = release_times;
            }

            public Integer getRemind_time() {
                return remind_time;
            }

            public void setRemind_time(Integer remind_time) {
                this.remind_time = remind_time;
            }

            public Integer getRob_end_time() {
                return rob_end_time;
            }

            public void setRob_end_time(Integer rob_end_time) {
                this.rob_end_time = rob_end_time;
            }

            public String getRob_order_sn() {
                return rob_order_sn;
            }

            public void setRob_order_sn(String rob_order_sn) {
                this.rob_order_sn = rob_order_sn;
            }

            public Integer getRob_time() {
                return rob_time;
            }

            public void setRob_time(Integer rob_time) {
                this.rob_time = rob_time;
            }
        }
    }
}
