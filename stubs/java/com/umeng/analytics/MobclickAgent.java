/* Stand-in for the Umeng analytics SDK of the 5.x API (com.umeng.analytics.MobclickAgent), a statistics service that can't be had here: the versions on Maven Central (6.x) have no updateOnlineConfig, which the launcher calls. Events and pages are kept in memory, as there is no Umeng server to report to. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    /** What the app reported, oldest first: "event:<id>", "pageStart:<page>", "pageEnd:<page>". */
    public static final List<String> reported = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        reported.add("event:" + eventId);
    }

    public static void onPageStart(String page) {
        reported.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        reported.add("pageEnd:" + page);
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    /** Online parameters come from the Umeng server: none here. */
    public static void updateOnlineConfig(Context context) {
    }
}
