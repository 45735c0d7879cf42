/*
 * Holds the number of customers at each proposal stage, as returned by the category list request:
 * a status, a message and a DataEntity with five int counts.
 */
package com.cyvovan.meiyilv.model;

/**
 * 提案首页各阶段人数（app_proposal/category_list）
 */
public class CategoryListInfo {

    private String status;
    private String msg;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * The counts are ints, so one that is never assigned reads as 0 rather than null.
         */
        private int not_filled_nums;
        private int quesiton_one_nums;
        private int demand_nums;
        private int quesiton_two_nums;
        private int proposal_nums;

        public int getNot_filled_nums() {
            return not_filled_nums;
        }

        public int getQuesiton_one_nums() {
            return quesiton_one_nums;
        }

        public int getDemand_nums() {
            return demand_nums;
        }

        public int getQuesiton_two_nums() {
            return quesiton_two_nums;
        }

        public int getProposal_nums() {
            return proposal_nums;
        }
    }
}
