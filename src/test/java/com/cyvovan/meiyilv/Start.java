package com.cyvovan.meiyilv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/**
 * The start (README: {@code mvn -B test -Dtest=Start}): starts the app as Android does (its Application, then
 * the launcher activity of the manifest), grants the permissions the launcher asks for, follows the screens
 * it opens, writes target/start.png of the screen it reaches and prints that screen's texts. With
 * {@code -Dstart.mobile=<a stylist's mobile>} it also signs in on the login screen (SMS code from the stand-in).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends StartTest {

    @Test
    public void start() throws IOException {
        // Launches, grants the permissions, opens the screen the splash starts, then follows any
        // further screens.
        Activity screen = follow(open(startAndGrant(launch())));
        String mobile = System.getProperty("start.mobile", "");
        // Sign-in runs only when a mobile is given and the reached screen has the get-code button.
        if (!mobile.isEmpty() && screen.findViewById(R.id.mGetCodeButton) != null) {
            ((TextView) screen.findViewById(R.id.userid_textview)).setText(mobile);
            View getCode = screen.findViewById(R.id.mGetCodeButton);
            getCode.performClick();
            // A button that is no longer clickable is taken as a sent code; a toast ends the wait
            // as a failure.
            runUntil(() -> !getCode.isClickable() || ShadowToast.getTextOfLatestToast() != null);
            if (!getCode.isClickable()) {
                Activity login = screen;
                ((TextView) login.findViewById(R.id.password_textview))
                        .setText(StandInBackend.state().find("sms_codes", "mobile", mobile).get("code").toString());
                login.findViewById(R.id.login_btn).performClick();
                runUntil(() -> nextScreen(login) != null || ShadowToast.getTextOfLatestToast() != null);
                screen = follow(login);
            }
        }
        // This is 3 s of wall-clock time, advancing the looper's clock 100 ms per step.
        runFor(3000); // the screen's own requests

        View root = screen.getWindow().getDecorView();
        // Real pixels need the native graphics mode set on the class.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The file goes under basedir when that property is set, otherwise under the working
        // directory.
        File png = new File(System.getProperty("basedir", "."), "target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName() + ", picture: " + png.getAbsolutePath());
        printTexts(root);
    }

    /** Opens each screen that {@code screen} starts, and returns the last one. */
    private static Activity follow(Activity screen) {
        Intent next;
        while ((next = nextScreen(screen)) != null) {
            // Consumes the intent about to be opened, so the next pass looks past it.
            shadowOf(screen).getNextStartedActivity();
            screen = open(next);
        }
        return screen;
    }

    private static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
