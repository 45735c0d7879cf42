/*
 * Stands in for the system camera. grant() gives the permissions the capture flow needs. shoot()
 * takes the capture Intent the screen just started, writes a small JPEG to the file named in its
 * EXTRA_OUTPUT, and delivers RESULT_OK. shoot must follow the click that starts the capture,
 * because it consumes the next started-for-result Intent.
 */
package com.cyvovan.meiyilv.activity.score.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The system camera for TakePhoto's onPickFromCapture: takes the started capture and answers it with a JPEG. */
final class Camera {

    private Camera() {
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Answers the capture the screen has just started with a photo written where it asked. */
    static void shoot(Activity screen) throws IOException {
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // Fails the test at once if the screen started anything other than an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(out.getPath());
        // The output directory may not exist yet in the test file system, so it is created before
        // writing.
        file.getParentFile().mkdirs();
        // A 40 by 30 solid blue bitmap: its content does not matter, only that a valid JPEG lands
        // at the output path.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The result Intent is empty because the photo is read from the output file, not from the
        // result data.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }
}
