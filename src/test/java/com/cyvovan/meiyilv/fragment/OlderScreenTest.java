package com.cyvovan.meiyilv.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;
import standin.State;

/**
 * Base of the tests of the older screens: a signed-in stylist as LoginActivity leaves him (prefs and the
 * UserModel row these screens read), HttpHelper started, and a NavigationActivity that hosts the pushed fragments.
 */
public abstract class OlderScreenTest extends AppTest {

    protected NavigationActivity activity;

    protected void host() {
        host(NavigationActivity.class);
    }

    /** The same with a host of class {@code type} (such as the old tabs' host {@link OldCustomers.Host}). */
    protected void host(Class<? extends NavigationActivity> type) {
        // The UserModel row is saved only when none exists for STYLIST_ID, so an existing row is
        // kept rather than saved again.
        signIn();
        try {
            DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
            if (db.findById(UserModel.class, STYLIST_ID) == null) {
                db.save(new Gson().fromJson("{\"user_id\":\"" + STYLIST_ID + "\",\"username\":\"13800000001\","
                        + "\"name\":\"林晓美\"}", UserModel.class));
            }
        } catch (Exception e) {
            // Rethrown unchecked so setUp methods need no throws clause.
            throw new IllegalStateException(e);
        }
        Robolectric.setupService(HttpHelper.class);
        activity = Robolectric.buildActivity(type).setup().get();
        // Drops the requests made while signing in and starting the activity, so lastRequest sees
        // only the test's own.
        StandInBackend.clearRequests();
    }

    /** Empties a stand-in table for the test; the returned rows are put back by {@link #restore}. */
    protected static List<Map<String, Object>> swap(String table) {
        State state = StandInBackend.state();
        // Under the state's lock, so the copy and the clear act as one step for others holding it.
        synchronized (state.lock()) {
            // Copied before the clear; the live list would be empty by the time it is returned.
            List<Map<String, Object>> saved = new ArrayList<>(state.table(table));
            state.table(table).clear();
            return saved;
        }
    }

    protected static void restore(String table, List<Map<String, Object>> saved) {
        State state = StandInBackend.state();
        synchronized (state.lock()) {
            // Cleared first, so rows the test added are dropped and the table holds exactly the
            // saved rows.
            state.table(table).clear();
            state.table(table).addAll(saved);
        }
    }

    /** Shows {@code fragment} first in the host, as the screen that pushes it would. */
    protected <T extends SuperFragment> T show(T fragment) {
        activity.pushFragment(R.id.navigation_content, null, fragment);
        // Idles so the push has committed and the fragment has its view on return.
        idle();
        return fragment;
    }

    /** The view of the pushed fragment of class {@code type}. */
    protected View pushed(Class<?> type) {
        // Idles first so a push that a click posted has committed before the lookup.
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The first view under {@code root} that shows {@code text}, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View screen, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
