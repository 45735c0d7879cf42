/*
 * Maps one proposal record in full. The data block gives the client name, a progress status, an
 * online marker, links for the preview and both questionnaires, the ranked demand list and a times
 * list. Answers to questionnaires one and two arrive as separate lists of question entities that
 * share the same shape: a type, a title and three possible answer holders, namely text, a string
 * list or titled image groups.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

/**
 * 一次提案记录的详情（app_proposal/record_detail）：两份问卷的答案、排好的需求、提案预览
 */
public class MotionDetailsInfo {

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

        private String wei_name;
        /** 0 未填问卷 1 问卷一已完成 2 需求已排序 3 问卷二已完成 4 提案已完成 */
        private String status;
        private String online;
        private String preview_link;
        private String question_one_url;
        private String question_two_url;
        /**
         * demand_list keeps the server's order, which is the ranked order, so display it without
         * re-sorting.
         */
        private List<String> demand_list;
        /**
         * Which answer lists are meaningful depends on status: questionnaire two answers belong to
         * status 3 or later.
         */
        private List<QuestionOneListEntity> question_one_list;
        private List<QuestionTwoListEntity> question_two_list;
        private List<String> times_list;

        public String getWei_name() {
            return wei_name;
        }

        public String getStatus() {
            return status;
        }

        public String getOnline() {
            return online;
        }

        public String getPreview_link() {
            return preview_link;
        }

        public String getQuestion_one_url() {
            return question_one_url;
        }

        public String getQuestion_two_url() {
            return question_two_url;
        }

        public List<String> getDemand_list() {
            return demand_list;
        }

        public List<QuestionOneListEntity> getQuestion_one_list() {
            return question_one_list;
        }

        public List<QuestionTwoListEntity> getQuestion_two_list() {
            return question_two_list;
        }

        public List<String> getTimes_list() {
            return times_list;
        }

        public static class QuestionOneListEntity {

            /** 0 文本 1 文字列表 3 多图 */
            private String type;
            /**
             * Which of answer_str, list and img_list holds the answer follows type; nothing here
             * checks this, so read the holder that matches type.
             */
            private String title;
            private String answer_str;
            private List<String> list;
            private List<ImgListEntity> img_list;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getAnswer_str() {
                return answer_str;
            }

            public List<String> getList() {
                return list;
            }

            public List<ImgListEntity> getImg_list() {
                return img_list;
            }

            /**
             * A titled group of image paths, letting a multi-image answer show several labelled
             * sets.
             */
            public static class ImgListEntity {

                private String title;
                private List<String> img_list;

                public String getTitle() {
                    return title;
                }

                public List<String> getImg_list() {
                    return img_list;
                }
            }
        }

        /**
         * Same shape as QuestionOneListEntity but a separate type, so code written for one list
         * cannot take items of the other.
         */
        public static class QuestionTwoListEntity {

            private String type;
            private String title;
            private String answer_str;
            private List<String> list;
            private List<ImgListEntityX> img_list;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getAnswer_str() {
                return answer_str;
            }

            public List<String> getList() {
                return list;
            }

            public List<ImgListEntityX> getImg_list() {
                return img_list;
            }

            /**
             * ImgListEntityX matches ImgListEntity field for field but is a distinct type.
             */
            public static class ImgListEntityX {

                private String title;
                private List<String> img_list;

                public String getTitle() {
                    return title;
                }

                public List<String> getImg_list() {
                    return img_list;
                }
            }
        }
    }
}
