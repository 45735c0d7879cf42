/*
 * Carries a reply made of code and status strings plus one DataEntity, which in turn holds two
 * strings and a list of ProposalDesignListEntity records. Each class is only private fields with
 * setters and getters, so nothing is validated or converted and unset fields stay null. The nested
 * classes are static, so each level can be instantiated on its own with no enclosing instance.
 */
package com.cyvovan.meiyilv.model;

import java.util.List;

public class MotionInputShowInfo {

    /**
     * code and status are both text, so comparing them takes equals, not ==.
     */
    private String code;
    private String status;

    /**
     * data is null until setData is called, so reading getData().getStyle_suggest() on an unfilled
     * object throws NullPointerException.
     */
    private DataEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String style_suggest;
        private String preview_link;

        /**
         * The list is kept by reference; getProposal_design_list returns the same object, or null
         * if it was never set, never an empty default.
         */
        private List<ProposalDesignListEntity> proposal_design_list;

        public void setStyle_suggest(String style_suggest) {
            this.style_suggest = style_suggest;
        }

        public void setPreview_link(String preview_link) {
            this.preview_link = preview_link;
        }

        public void setProposal_design_list(List<ProposalDesignListEntity> proposal_design_list) {
            this.proposal_design_list = proposal_design_list;
        }

        public String getStyle_suggest() {
            return style_suggest;
        }

        public String getPreview_link() {
            return preview_link;
        }

        public List<ProposalDesignListEntity> getProposal_design_list() {
            return proposal_design_list;
        }

        /**
         * All five fields are Strings; any numeric use of them needs parsing first.
         */
        public static class ProposalDesignListEntity {
            private String proposal_design_id;
            private String suggest_length;
            private String suggest_curling;
            private String suggest_depth;
            private String other_suggest;

            public void setProposal_design_id(String proposal_design_id) {
                this.proposal_design_id = proposal_design_id;
            }

            public void setSuggest_length(String suggest_length) {
                this.suggest_length = suggest_length;
            }

            public void setSuggest_curling(String suggest_curling) {
                this.suggest_curling = suggest_curling;
            }

            public void setSuggest_depth(String suggest_depth) {
                this.suggest_depth = suggest_depth;
            }

            public void setOther_suggest(String other_suggest) {
                this.other_suggest = other_suggest;
            }

            public String getProposal_design_id() {
                return proposal_design_id;
            }

            public String getSuggest_length() {
                return suggest_length;
            }

            public String getSuggest_curling() {
                return suggest_curling;
            }

            public String getSuggest_depth() {
                return suggest_depth;
            }

            public String getOther_suggest() {
                return other_suggest;
            }
        }
    }
}
