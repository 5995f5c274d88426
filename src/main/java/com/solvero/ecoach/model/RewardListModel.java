/*
 * Holds a reward-list response as plain mutable state. The top level has a status string, a
 * message and one DataBean, which carries two int counters and a list of RewardListBean rows. No
 * method computes or validates anything: each getter returns the field as last set, and each
 * setter overwrites it, so whatever fills the object decides every value. All three classes
 * implement Serializable, and the nested ones must, because Java serialization of the outer object
 * walks into data and each list element and throws NotSerializableException on any member that is
 * not serializable.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java computes one from the
 * class shape. Adding, removing or retyping a field changes it, and bytes written before the
 * change then fail to deserialize with InvalidClassException.
 */
public class RewardListModel  implements Serializable {

    /**
     * Kept as a String, unlike the int status in ScheduleListModel, so callers compare it with
     * equals rather than ==; it stays null until set.
     */
    private String status;
    private String msg;
    /**
     * Null on a new instance, and getData returns null until setData is called, so readers must
     * check it before reaching rewardList.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing RewardListModel and can be
     * created or serialized on its own.
     */
    public static class DataBean implements Serializable {

        /**
         * Primitive int counters default to 0, so an unset value and an explicit 0 look the same
         * to callers.
         */
        private int deal_batch;
        private int look_evaluate;
        /**
         * Declared as List, which is not itself Serializable. Serializing this bean succeeds only
         * when the list object assigned here is serializable, such as an ArrayList, and each
         * element is a RewardListBean.
         */
        private List<RewardListBean> rewardList;

        public int getLook_evaluate() {
            return look_evaluate;
        }

        public void setLook_evaluate(int look_evaluate) {
            this.look_evaluate = look_evaluate;
        }

        public int getDeal_batch() {
            return deal_batch;
        }

        public void setDeal_batch(int deal_batch) {
            this.deal_batch = deal_batch;
        }

        public List<RewardListBean> getRewardList() {
            return rewardList;
        }

        public void setRewardList(List<RewardListBean> rewardList) {
            this.rewardList = rewardList;
        }

        /**
         * One reward row whose fields are all independent; no method derives one from another.
         */
        public static class RewardListBean implements Serializable {

            private int id;
            private String order_sn;
            private int reward_coach;
            private int share_student_id;
            private int pay_type;
            private int share_student_state;
            private int order_student_state;
            /**
             * The double class_percent and the String class_percent_str below are set separately,
             * and nothing here keeps them in step, so changing one leaves the other as it was.
             */
            private double class_percent;
            private String class_percent_str;
            private int reward_state;
            private int is_del;
            private String true_name;
            private String image;
            /**
             * money, reward_money and eveluate_percent are binary doubles: adding 0.1 and 0.2
             * gives 0.30000000000000004, so totals built from these need rounding before display
             * or comparison.
             */
            private double money;
            private double reward_money;
            private double eveluate_percent;
            private int share_type;
            private int order_student_id;
            /**
             * pay_time_str and the int pay_time are two unrelated fields; setting one does not
             * fill the other.
             */
            private String   pay_time_str;
            /**
             * As an int it holds at most 2147483647, and a larger value cannot be stored without
             * changing the type.
             */
            private int    pay_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public int getReward_coach() {
                return reward_coach;
            }

            public void setReward_coach(int reward_coach) {
                this.reward_coach = reward_coach;
            }

            public int getShare_student_id() {
                return share_student_id;
            }

            public void setShare_student_id(int share_student_id) {
                this.share_student_id = share_student_id;
            }

            public int getShare_type() {
                return share_type;
            }

            public void setShare_type(int share_type) {
                this.share_type = share_type;
            }

            public int getOrder_student_id() {
                return order_student_id;
            }

            public void setOrder_student_id(int order_student_id) {
                this.order_student_id = order_student_id;
            }

            public int getPay_time() {
                return pay_time;
            }

            public void setPay_time(int pay_time) {
                this.pay_time = pay_time;
            }

            public String getPay_time_str() {
                return pay_time_str;
            }

            public void setPay_time_str(String pay_time_str) {
                this.pay_time_str = pay_time_str;
            }

            public int getPay_type() {
                return pay_type;
            }

            public void setPay_type(int pay_type) {
                this.pay_type = pay_type;
            }

            public int getShare_student_state() {
                return share_student_state;
            }

            public void setShare_student_state(int share_student_state) {
                this.share_student_state = share_student_state;
            }

            public int getOrder_student_state() {
                return order_student_state;
            }

            public void setOrder_student_state(int order_student_state) {
                this.order_student_state = order_student_state;
            }

            public double getEveluate_percent() {
                return eveluate_percent;
            }

            public void setEveluate_percent(double eveluate_percent) {
                this.eveluate_percent = eveluate_percent;
            }

            public String getClass_percent_str() {
                return class_percent_str;
            }

            public void setClass_percent_str(String class_percent_str) {
                this.class_percent_str = class_percent_str;
            }

            public double getClass_percent() {
                return class_percent;
            }

            public void setClass_percent(double class_percent) {
                this.class_percent = class_percent;
            }

            public int getReward_state() {
                return reward_state;
            }

            public void setReward_state(int reward_state) {
                this.reward_state = reward_state;
            }

            public int getIs_del() {
                return is_del;
            }

            public void setIs_del(int is_del) {
                this.is_del = is_del;
            }

            public String getTrue_name() {
                return true_name;
            }

            public void setTrue_name(String true_name) {
                this.true_name = true_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public double getReward_money() {
                return reward_money;
            }

            public void setReward_money(double reward_money) {
                this.reward_money = reward_money;
            }
        }
    }
}
