/*
 * Gson fills the status, message and card list straight from the response; the model has only
 * getters, so screens read it but never change it.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of schedule/getCoachBankList.action. Serializable: carried in intents.
 */
public class BankCardModel implements Serializable {
    private int status;
    private String msg;
    /**
     * Left null when the response has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One card; log is the bank logo URL.
     */
    public static class DataBean implements Serializable {

        /**
         * The nested card must be Serializable too, or putting the outer model in an intent fails
         * on its list.
         */
        private int id;
        private String card_num;
        private String bank;
        private String account_name;
        private String log;

        public int getId() {
            return id;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getBank() {
            return bank;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getLog() {
            return log;
        }
    }
}
