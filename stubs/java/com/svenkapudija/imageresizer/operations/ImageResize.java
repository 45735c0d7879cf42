/* Stand-in for android-image-resizer (com.svenkapudija.imageresizer), which no registry serves: only what this app calls. */
package com.svenkapudija.imageresizer.operations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageResize {

    /**
     * Decodes the image file scaled down to fit width x height, keeping its aspect ratio (the one mode there
     * is, AUTOMATIC). A smaller image keeps its size. Null if the file is no image.
     */
    public static Bitmap resize(File file, int width, int height, ResizeMode mode) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(file, bounds);
        int w = bounds.outWidth, h = bounds.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        float scale = Math.min(1f, Math.min(width / (float) w, height / (float) h));
        int targetW = Math.max(1, Math.round(w * scale));
        int targetH = Math.max(1, Math.round(h * scale));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (w / (options.inSampleSize * 2) >= targetW && h / (options.inSampleSize * 2) >= targetH) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(file, options);
        if (decoded == null) {
            return null;
        }
        if (decoded.getWidth() == targetW && decoded.getHeight() == targetH) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetW, targetH, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
