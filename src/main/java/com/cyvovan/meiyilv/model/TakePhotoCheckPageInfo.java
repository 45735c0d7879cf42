/*
 * Reads the check-in photo page for the current stylist: name, on-duty flag, time of the last
 * photo, a duration and the schedule id, each kept as a string.
 */
package com.cyvovan.meiyilv.model;

/** 拍照检查页面 (app_check_in/schdule_index) */
public class TakePhotoCheckPageInfo {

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
        private String hairstylist_name;
        /**
         * is_duty is a string flag, so test it by string comparison rather than as a boolean.
         */
        private String is_duty;
        private String last_photo_time;
        private String duration;
        private String schedule_id;

        public String getHairstylist_name() {
            return hairstylist_name;
        }

        public String getIs_duty() {
            return is_duty;
        }

        public String getLast_photo_time() {
            return last_photo_time;
        }

        public String getDuration() {
            return duration;
        }

        public String getSchedule_id() {
            return schedule_id;
        }
    }
}
