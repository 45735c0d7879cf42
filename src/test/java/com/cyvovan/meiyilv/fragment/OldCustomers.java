package com.cyvovan.meiyilv.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

/** Helpers of the tests of the old customer module and the beauty-circle feed: stylist 1004 of seed-older3.json. */
public final class OldCustomers {

    public static final String STYLIST = "1004";

    private OldCustomers() {
    }

    /** Signs stylist 1004 in as LoginActivity leaves it (the "login" preferences and ResHelper). */
    public static void signIn() {
        String token = "token-" + STYLIST;
        StandInBackend.state().find("stylists", "id", STYLIST).put("token", token);
        Context app = RuntimeEnvironment.getApplication();
        ResHelper res = ResHelper.getInstance(app);
        res.setValueForKey(token, "token");
        res.setValueForKey(STYLIST, "userid");
        res.setValueForKey(STYLIST, "user_login_id");
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("uid", STYLIST)
                .putString("token", token).putString("add_type", "0").putString("mobile", "13800000004").commit();
        // Started before any screen is built, as the app's own start would leave it.
        Robolectric.setupService(HttpHelper.class);
        try {   // the stylist's row that LoginActivity keeps
            // The UserModel row that LoginActivity keeps, saved with an empty head_ico.
            DbUtils.create(app).save(new Gson().fromJson("{\"user_id\":\"1004\",\"name\":\"林晓\",\"head_ico\":\"\"}", UserModel.class));
        } catch (DbException e) {
            // Rethrown unchecked so callers of signIn need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The media store: the photos of album "Camera", and the scan of a file that a camera Intent hands on. */
    public static class Media extends ContentProvider {
        /**
         * Static, so photos added by one test stay for the next until a test clears the list.
         */
        public static final List<String> photos = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row holds exactly two values, the photo and then the album, so the projection
            // must ask for exactly two columns. MatrixCursor rejects a row whose length differs
            // from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection and sort are ignored: every listed photo belongs to "Camera", in the
            // list's order.
            for (String photo : photos) {
                cursor.addRow(new Object[]{photo, "Camera"});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));   // the file's Uri stays as it is
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The first view under {@code root} that shows {@code text}. */
    public static View withText(View root, String text) {
        // Depth-first in child order, matching the whole text exactly. A null text throws here.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The old tabs' host (root MainActivity): a fragment pushes the next one into the tab's content. */
    public static class Host extends NavigationActivity {
        @Override
        public void pushFragment(int root, SuperFragment fromFragment, SuperFragment toFragment) {
            // The root passed in is ignored: every push goes into navigation_content.
            super.pushFragment(R.id.navigation_content, fromFragment, toFragment);
        }
    }

    /** The old tabs' host with {@code fragment} pushed, as the old home tab pushes it. */
    public static NavigationActivity host(SuperFragment fragment) {
        NavigationActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        // No fragment is given as the one it came from, so this is the first screen of the tab.
        activity.pushFragment(R.id.navigation_content, null, fragment);
        // Runs the posted transaction so the fragment's view exists on return.
        idle();
        return activity;
    }

    /** The view of the fragment of {@code type} that the screen pushed (pushed fragments show off the content view). */
    public static View screen(NavigationActivity activity, Class<?> type) {
        // Looks the fragment up by its full class name. With no such fragment, getView is called
        // on null and throws.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    public static void idle() {
        // Runs every task queued on the main looper now, including fragment commits and posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        // Idles after the click so work the click posted has run before the test checks.
        idle();
    }

    /** The row view of {@code position} of a list, as the list shows it. */
    public static View row(AbsListView list, int position) {
        // Builds a fresh row (no convertView), not the view the list has on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of a list (its item click listener gets the row view). */
    public static void tapRow(AbsListView list, int position) {
        // The listener gets a freshly built row view, together with the adapter's position and id.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }
}
