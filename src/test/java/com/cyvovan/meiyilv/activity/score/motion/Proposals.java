package com.cyvovan.meiyilv.activity.score.motion;

import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;
import static standin.State.str;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInBackend;
import standin.State;

/** Test data and steps of the proposals' tests: a fresh stylist with fresh clients per test, so that tests share no rows. */
abstract class Proposals extends AppTest {

    /**
     * Grows with every call. Adding it to the row count keeps a later call from repeating an id
     * after a stylist row was deleted. With 2 rows and seq at 0, the next id is 13003.
     */
    private static int seq;

    /** The stylist of the test, made by {@link #stylist()}. */
    protected String hid;

    /** A new stylist without clients, signed in (the "login" preferences' uid); becomes {@link #hid}. */
    protected String stylist() {
        signIn();
        State state = StandInBackend.state();
        // The lock is held across the count and the add, so nothing else can add a stylist between
        // them.
        synchronized (state.lock()) {
            hid = String.valueOf(13000 + state.rows("stylists").size() + (++seq));
            state.add("stylists", row("id", hid, "name", "发型师" + hid, "head_ico", "", "token", ""));
        }
        // commit() writes before returning, so the screens built next already read this uid.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("uid", hid).commit();
        return hid;
    }

    /**
     * A new client of the stylist at a stage ("0".."4"), "1" online or "0" in the shop, with a proposal holding the
     * seed's answers and demands (from the seed's client at that stage); returns the proposal row.
     */
    protected Map<String, Object> client(String name, String online, String status) {
        State state = StandInBackend.state();
        synchronized (state.lock()) {
            // max() is 0 on an empty table, so the first member is "1".
            String member = String.valueOf(max(state, "proposal_members", "member_id") + 1);
            state.add("proposal_members", row("member_id", member, "hid", hid, "wei_name", name, "wei_head", "",
                    "online", online, "deleted", "0"));
            return proposal(member, status);
        }
    }

    /** Another proposal of the client {@code member}, at a stage. */
    protected Map<String, Object> proposal(String member, String status) {
        State state = StandInBackend.state();
        synchronized (state.lock()) {
            long id = max(state, "proposals", "proposal_id") + 1;
            // The seed for a stage has record_id 9101 + status, so status "4" reads record 9105.
            // The status must parse as an int, and a seed must exist for it.
            Map<String, Object> seed = state.find("proposals", "record_id", 9101 + Integer.parseInt(status));
            // record_id is the proposal id + 5000. The demands list is copied, so reordering one
            // proposal's demands leaves the seed's order unchanged.
            Map<String, Object> proposal = state.add("proposals", row("proposal_id", String.valueOf(id),
                    "record_id", String.valueOf(id + 5000), "member_id", member, "status", status,
                    "times", seed.get("times"), "utime", seed.get("utime"), "style_suggest", "",
                    "demands", new ArrayList<>((List<?>) seed.get("demands")),
                    "question_one_list", seed.get("question_one_list"), "question_two_list", seed.get("question_two_list"),
                    "client_choice", seed.get("client_choice"), "views", seed.get("views")));
            return proposal;
        }
    }

    /** A design of the proposal: complete (a length, a curl and a colour) or empty. */
    protected Map<String, Object> design(Map<String, Object> proposal, boolean complete) {
        State state = StandInBackend.state();
        synchronized (state.lock()) {
            // "1" fills a position and "" leaves it empty. sendsTheCompleteProposalOnly needs the
            // empty form to be refused.
            String p = complete ? "1" : "";
            return state.add("proposal_designs", row("proposal_design_id", String.valueOf(max(state, "proposal_designs", "proposal_design_id") + 1),
                    "proposal_id", id(proposal), "other_suggest", "", "position_1", p, "photo_1", "", "position_2", p,
                    "photo_2", "", "position_3", p, "photo_3", ""));
        }
    }

    /**
     * The largest numeric key in a table, or 0 if the table is empty. A key that does not parse as
     * a long throws.
     */
    private static long max(State state, String table, String key) {
        long max = 0;
        for (Map<String, Object> row : state.rows(table)) {
            max = Math.max(max, Long.parseLong(str(row.get(key))));
        }
        return max;
    }

    /**
     * A design row carries both keys; for it, its own proposal_design_id is returned.
     */
    protected static String id(Map<String, Object> proposal) {
        return str(proposal.get(proposal.containsKey("proposal_design_id") ? "proposal_design_id" : "proposal_id"));
    }

    /**
     * The proposal's current row in the backend, for checking status changes.
     */
    protected static Map<String, Object> stored(Map<String, Object> proposal) {
        return StandInBackend.state().find("proposals", "proposal_id", id(proposal));
    }

    /** Builds the activity that {@code from} started last, once it has its first answers. */
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be built only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + type.getSimpleName());
        }
        A next = Robolectric.buildActivity(type, intent).setup().get();
        settle();   // its first answers (a screen's views may show before its data, which its clicks need)
        return next;
    }

    /** Clicks and lets the main looper run (ButterKnife ignores a click until the looper has run after the last one). */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        // Advancing the clock by 100 ms also runs messages posted with a short delay, not only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static int rows(RecyclerView list) {
        // -1 without an adapter, so a wait for 0 rows cannot pass before the list is set up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The laid-out row of a list that shows {@code text} in its view {@code id}. */
    protected static View item(RecyclerView list, int id, String text) {
        // Only laid-out children are searched; a row scrolled out of view is not found.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps {@code pick} with storage granted, and hands a PNG to the gallery that TakePhoto starts. */
    protected static void pickPhoto(Activity activity, View pick) throws Exception {
        // The permissions are granted before the tap so that the picker starts the gallery without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(pick);
        // The nanoTime name keeps repeated picks from reusing a file. The PNG is a plain 20×20
        // image.
        File png = new File(activity.getCacheDir(), "pick" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The picked file is returned as the result of the gallery request the tap started.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
