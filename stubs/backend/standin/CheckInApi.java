// Stand-in of the app's backend: check-in photos of a stylist's schedule and the attendance clock
// (app_check_in, reference/api.md §11).
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_check_in/schdule_index, schedule_upload (拍照检查), check_index, check_in_upload (考勤).
 *
 * <p>Tables: {@code check_schedules} (a stylist's photo-check schedule: hid, is_duty "1" when on duty today,
 * start "HH:mm" and interval_minutes: a photo is due that long after the start or after the last photo),
 * {@code check_photos} (schedule_id, hid, photo_time "HH:mm:ss", day, time in unix seconds, img),
 * {@code attendance_hours} (hid, duty_time, off_duty_time) and {@code attendance} (hid, date, type "1" 上班 /
 * "2" 下班, check_time, img).
 */
public final class CheckInApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private CheckInApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_check_in/schdule_index", CheckInApi::scheduleIndex);
        backend.route("app_check_in/schedule_upload", CheckInApi::scheduleUpload);
        backend.route("app_check_in/check_index", CheckInApi::checkIndex);
        backend.route("app_check_in/check_in_upload", CheckInApi::checkInUpload);
    }

    /** [S] The stylist's schedule: name, on duty, the last photo's time and the deadline of the next (unix seconds). */
    static Response scheduleIndex(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> schedule = state.find("check_schedules", "hid", hid);
        Map<String, Object> stylist = state.find("stylists", "id", hid);
        if (schedule == null || stylist == null) {
            return Response.statusFail("今天没有拍照检查的安排");
        }
        String today = LocalDate.now().format(DAY);
        List<Map<String, Object>> photos = state.filter("check_photos",
                p -> str(schedule.get("id")).equals(str(p.get("schedule_id"))) && today.equals(str(p.get("day"))));
        long interval = Long.parseLong(str(schedule.get("interval_minutes"))) * 60;
        long from;
        String last = "";
        if (photos.isEmpty()) {
            from = LocalDate.now().atTime(LocalTime.parse(str(schedule.get("start"))))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
        } else {
            Map<String, Object> latest = photos.get(photos.size() - 1);
            from = Long.parseLong(str(latest.get("time")));
            last = str(latest.get("photo_time"));
        }
        return Response.statusOk(row("hairstylist_name", str(stylist.get("name")), "is_duty", str(schedule.get("is_duty")),
                "last_photo_time", last, "duration", String.valueOf(from + interval), "schedule_id", str(schedule.get("id"))));
    }

    /** [S] A check photo ({@code img1}) for the stylist's schedule, taken at {@code photo_time}. */
    static Response scheduleUpload(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> schedule = state.find("check_schedules", "id", str(params.get("schedule_id")));
        if (schedule == null || !hid.equals(str(schedule.get("hid")))) {
            return Response.statusFail("日程不存在");
        }
        Upload img = files.get("img1");
        if (img == null) {
            return Response.statusFail("请上传照片");
        }
        state.add("check_photos", row("schedule_id", str(schedule.get("id")), "hid", hid,
                "photo_time", str(params.get("photo_time")), "day", LocalDate.now().format(DAY),
                "time", String.valueOf(System.currentTimeMillis() / 1000), "img", img.url()));
        return Response.status("1", "上传成功", null);
    }

    /** [S] The stylist's working hours and clock-in/out times on {@code date} ("" when not clocked). */
    static Response checkIndex(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> stylist = state.find("stylists", "id", hid);
        Map<String, Object> hours = state.find("attendance_hours", "hid", hid);
        if (stylist == null || hours == null) {
            return Response.statusFail("没有考勤安排");
        }
        String date = str(params.get("date"));
        return Response.statusOk(row("hairstylist_name", str(stylist.get("name")),
                "duty_time", str(hours.get("duty_time")), "off_duty_time", str(hours.get("off_duty_time")),
                "check_in_time", clocked(hid, date, "1", state), "check_out_time", clocked(hid, date, "2", state)));
    }

    /** [S] Clocks in (type "1") or out ("2") today with a photo ({@code img1}); out only after in, each once. */
    static Response checkInUpload(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String type = str(params.get("type"));
        String today = LocalDate.now().format(DAY);
        Upload img = files.get("img1");
        if (img == null) {
            return Response.statusFail("请上传照片");
        }
        if (!type.equals("1") && !type.equals("2")) {
            return Response.statusFail("打卡类型错误");
        }
        if (!clocked(hid, today, type, state).isEmpty()) {
            return Response.statusFail("今天已经打过卡了");
        }
        if (type.equals("2") && clocked(hid, today, "1", state).isEmpty()) {
            return Response.statusFail("请先打上班卡");
        }
        String time = str(params.get("check_time"));
        state.add("attendance", row("hid", hid, "date", today, "type", type,
                "check_time", time.isEmpty() ? LocalDateTime.now().toLocalTime().withNano(0).toString() : time, "img", img.url()));
        return Response.status("1", "打卡成功", null);
    }

    private static String clocked(String hid, String date, String type, State state) {
        List<Map<String, Object>> rows = state.filter("attendance",
                a -> hid.equals(str(a.get("hid"))) && date.equals(str(a.get("date"))) && type.equals(str(a.get("type"))));
        return rows.isEmpty() ? "" : str(rows.get(0).get("check_time"));
    }
}
