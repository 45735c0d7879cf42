package com.cyvovan.meiyilv.fragment.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** The mine area's test set-up: the stylist as LoginActivity saves it, its stand-in row kept and put back, and a host for its fragments. */
final class Mine {

    private static Map<String, Object> saved;

    private Mine() {
    }

    /** Keeps stylist 1001's row, saves the signed-in stylist in the app's database as LoginActivity does, starts HttpHelper. */
    static void setUp() throws Exception {
        Map<String, Object> stylist = StandInBackend.state().find("stylists", "id", "1001");
        // A copy of the row is kept before any test changes it, for tearDown.
        saved = new HashMap<>(stylist);
        Map<String, Object> data = new HashMap<>(stylist);
        data.put("user_id", "1001");
        data.put("username", "13800000001");
        // The row is mapped into a UserModel through a JSON round trip.
        UserModel user = new Gson().fromJson(new Gson().toJson(data), UserModel.class);
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
        // If a row for 1001 already exists it is updated rather than saved a second time.
        if (db.findById(UserModel.class, "1001") != null) {
            db.update(user);
        } else {
            db.save(user);
        }
        Robolectric.setupService(HttpHelper.class);
    }

    /** Puts stylist 1001's row back as it was. */
    static void tearDown() {
        Map<String, Object> stylist = StandInBackend.state().find("stylists", "id", "1001");
        // Restored in place so anything holding this map sees the old values. Calling this before
        // setUp fails, because saved is still null.
        stylist.clear();
        stylist.putAll(saved);
    }

    /** A NavigationActivity with the fragment pushed, as the app hosts its fragments. */
    static NavigationActivity host(SuperFragment fragment) {
        NavigationActivity host = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        host.pushFragment(R.id.navigation_content, null, fragment);
        // Idling the main looper lets the fragment transaction and its first work run before the
        // host is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Object stylist(String field) {
        return StandInBackend.state().find("stylists", "id", "1001").get(field);
    }
}
