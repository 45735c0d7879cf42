package com.cyvovan.meiyilv.activity.score.gallery;

import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;
import static standin.State.str;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.score.ScoreFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInBackend;
import standin.State;

/** Test data and gestures of the cloud albums: a fresh album per test, photos handed to the screen as the gallery would. */
public final class Albums {

    private Albums() {
    }

    /** The Intent that the business tab's entry starts (ScoreFragment hosted as the app hosts its fragments). */
    public static Intent fromTab(int entry) {
        NavigationActivity tab = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Adds the fragment as the app does. Idling the main looper gives its views time to exist
        // before the entry is clicked.
        tab.pushFragment(R.id.navigation_content, null, new ScoreFragment());
        shadowOf(Looper.getMainLooper()).idle();
        click(tab.findViewById(entry));
        // Pass the returned Intent to Robolectric.buildActivity to open the screen as the tab
        // would.
        return shadowOf(tab).getNextStartedActivity();
    }

    /** A new submitted album of stylist 1001 with a before and an after front photo; returns its album_id. */
    static String add(String date, String mobile) {
        State state = StandInBackend.state();
        // Holds the state's lock so the album and both its photos become visible to the backend
        // together.
        synchronized (state.lock()) {
            // hair_style 0 is the before photo and 1 the after photo; position 0 is the front.
            String id = str(state.add("albums", row("hid", "1001",
                    "mobile", mobile, "hair_date", date, "submit", "1", "is_del", "0")).get("id"));
            state.add("album_imgs", row("album_id", id, "hair_style", "0", "position", "0", "img", "/static/album_before.png"));
            state.add("album_imgs", row("album_id", id, "hair_style", "1", "position", "0", "img", "/static/album_after.png"));
            return id;
        }
    }

    static Map<String, Object> album(String id) {
        return StandInBackend.state().find("albums", "id", id);
    }

    /** The album's photos of one side and position ("3" extras). */
    static List<Map<String, Object>> photos(String id, String style, String position) {
        // Values are compared through str, because id, side and position are passed as strings.
        return StandInBackend.state().filter("album_imgs", i -> id.equals(str(i.get("album_id")))
                && style.equals(str(i.get("hair_style"))) && position.equals(str(i.get("position"))));
    }

    /** A PNG file in the cache dir. */
    static File png(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps a photo control and answers the gallery it opens with these files. */
    static void pick(Activity screen, View control, File... files) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(control);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The first file goes in as the data Uri. With more than one file, every file, including
        // the first, also goes into the ClipData.
        Intent result = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            result.setClipData(clip);
        }
        // Answers the very request the screen started, matched by its Intent.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, result);
    }

    /** Clicks and lets the main looper run (ButterKnife ignores a click until the looper ran after the previous one). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the lists lay out their rows. */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View item(RecyclerView list, int position) {
        layout();
        // Throws NullPointerException if the row at that position has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen the activity started of this class (others started before it are passed over), or null. */
    static Intent started(Activity screen, Class<?> type) {
        // Started Intents are consumed as they are read, so the ones passed over are gone for
        // later calls.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The first view of a type in a view tree. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and root first: if the root itself is of the type, it is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing a text in a view tree. */
    static View text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match; throws IndexOutOfBoundsException when no view shows the text.
        return found.get(0);
    }
}
