/*
 * Gathers what the message-sending page needs for one customer: nickname, mobile, sex, avatar, a
 * visited flag, the system message texts and the stylist's custom messages, each custom message
 * with an id and content.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 消息发送页面（app_client/msg_list）
 */
public class SendMsgInfo {

    private String status;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String nick_name;
        private String mobile;
        private String sex;
        private String head_ico;
        private String is_visited;
        /**
         * msg_sys_list carries bare strings while msg_diy_list carries id and content pairs, so
         * only custom messages can be referred to by id.
         */
        private List<String> msg_sys_list;
        private List<MsgDiyListEntity> msg_diy_list;

        public String getNick_name() {
            return nick_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSex() {
            return sex;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public String getIs_visited() {
            return is_visited;
        }

        public List<String> getMsg_sys_list() {
            return msg_sys_list;
        }

        public List<MsgDiyListEntity> getMsg_diy_list() {
            return msg_diy_list;
        }

        public static class MsgDiyListEntity {

            private String msg_id;
            private String content;

            public String getMsg_id() {
                return msg_id;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
