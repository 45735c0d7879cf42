package com.cyvovan.meiyilv.activity.client;

import static standin.State.row;
import static standin.State.str;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.robolectric.Shadows;

import standin.StandInBackend;
import standin.State;

/** Test data of the Clients tab: a fresh client of the signed-in stylist per test, so that tests don't share rows. */
public final class Clients {

    private Clients() {
    }

    /** A new client of stylist 1001 with a default phone; returns the row (client_id is new). */
    public static Map<String, Object> add(String name, String sex, String mobile) {
        State state = StandInBackend.state();
        // The max-plus-one id and both rows are made under the state's lock, so concurrent adds
        // cannot reuse an id.
        synchronized (state.lock()) {
            long max = 0;
            for (Map<String, Object> client : state.rows("clients")) {
                // client_id must be a numeric string, or parseLong throws.
                max = Math.max(max, Long.parseLong(str(client.get("client_id"))));
            }
            // With no clients the first id is 1; with ids 9001 and 9003 the next is 9004.
            String id = String.valueOf(max + 1);
            state.add("client_mobiles", row("client_id", id, "mobile", mobile, "is_default", "1", "tag", ""));
            // The hid is always 1001, whoever is signed in.
            return state.add("clients", row("client_id", id, "hid", "1001", "name", name, "sex", sex,
                    "level", "普通会员", "callback", "30天", "head_ico", "", "birthday", "", "year", "", "memo", "",
                    "intimacy", "", "we_info", "", "custom_type", ""));
        }
    }

    public static String id(Map<String, Object> client) {
        return str(client.get("client_id"));
    }

    public static void record(Map<String, Object> client, String date, String... projects) {
        StandInBackend.state().add("client_records", row("client_id", id(client), "date", date,
                "project_list", Arrays.asList(projects)));
    }

    public static void phone(Map<String, Object> client, String mobile, String tag) {
        // Marked non-default, so the mobile given to add stays the one shown.
        StandInBackend.state().add("client_mobiles", row("client_id", id(client), "mobile", mobile, "is_default", "0", "tag", tag));
    }

    /**
     * Clicks a view and lets the main looper run: ButterKnife's listeners ignore clicks until the looper has run
     * after the previous one.
     */
    public static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run the layout passes (lists build their rows then). */
    public static void layout() {
        // Runs 100 ms of scheduled work, not just what is due now, so that delayed layout posts
        // also run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
