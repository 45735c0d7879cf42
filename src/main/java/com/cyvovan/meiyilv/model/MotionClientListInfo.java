/*
 * Reads the proposal clients of one stage. The data block holds a list of clients; each client
 * carries member, proposal and record ids, a display name, an online marker and an update time,
 * plus a nested list of times entries. Each times entry repeats a proposal and record id with its
 * own count and update time, so one client can point at several records.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 某一阶段的提案客户（app_proposal/proposal_client_list, recycle_bin）
 */
public class MotionClientListInfo {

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

        private List<ProposalListEntity> proposal_list;

        public List<ProposalListEntity> getProposal_list() {
            return proposal_list;
        }

        /**
         * The outer proposal_id and record_id sit beside the ones in proposal_times_list; nothing
         * here ties them together, so choose explicitly which level to read.
         */
        public static class ProposalListEntity {

            private String member_id;
            private String proposal_id;
            private String record_id;
            private String wei_name;
            private String online;
            private String utime;
            private List<ProposalTimesListEntity> proposal_times_list;

            public String getMember_id() {
                return member_id;
            }

            public String getProposal_id() {
                return proposal_id;
            }

            public String getRecord_id() {
                return record_id;
            }

            public String getWei_name() {
                return wei_name;
            }

            public String getOnline() {
                return online;
            }

            public String getUtime() {
                return utime;
            }

            public List<ProposalTimesListEntity> getProposal_times_list() {
                return proposal_times_list;
            }

            public static class ProposalTimesListEntity {

                private String proposal_id;
                private String record_id;
                /**
                 * times is a string, so order entries by parsing it, not by comparing text ("10"
                 * sorts before "9" as text).
                 */
                private String times;
                private String utime;

                public String getProposal_id() {
                    return proposal_id;
                }

                public String getRecord_id() {
                    return record_id;
                }

                public String getTimes() {
                    return times;
                }

                public String getUtime() {
                    return utime;
                }
            }
        }
    }
}
