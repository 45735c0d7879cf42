/* Stand-in for TakePhoto (crazycodeboy, com.jph.takephoto), which no registry serves: only what this app calls. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system gallery (ACTION_GET_CONTENT image/*) or camera (ACTION_IMAGE_CAPTURE into the caller's Uri);
 * the result becomes a file (content:// copied into the cache dir), centre-cropped by itself when CropOptions were
 * given, compressed when onEnableCompress was called, then handed to the TakeResultListener on the main thread.
 */
public class TakePhotoImpl implements TakePhoto {
    /** FragmentActivity accepts only the lower 16 bits for request codes. */
    private static final int REQ_GALLERY = 0x3301;
    private static final int REQ_MULTIPLE = 0x3302;
    private static final int REQ_CAPTURE = 0x3303;
    private static final int DECODE_MAX_SIDE = 4096;

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private CropOptions cropOptions;
    private Uri outPutUri;
    private int limit = 1;
    private int fileCount;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        if (limit < 1) {
            listener.takeFail(TResult.of(null), "已达到可选图片的上限");
            return;
        }
        this.limit = limit;
        prepare(null, null);
        Intent intent = galleryIntent();
        // Several pictures are picked through the system picker with EXTRA_ALLOW_MULTIPLE, whereas
        // the library opens its own album screen that enforces the limit. A picker that ignores
        // the extra returns a single picture through getData.
        if (limit > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        start(intent, REQ_MULTIPLE);
    }

    @Override
    public void onPickFromGallery() {
        prepare(null, null);
        start(galleryIntent(), REQ_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        prepare(outPutUri, options);
        start(galleryIntent(), REQ_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        prepare(outPutUri, null);
        start(captureIntent(outPutUri), REQ_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        prepare(outPutUri, options);
        start(captureIntent(outPutUri), REQ_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putInt("takephoto.limit", limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_GALLERY && requestCode != REQ_MULTIPLE && requestCode != REQ_CAPTURE) return;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeFail(TResult.of(null), "选取照片失败");
            return;
        }
        List<Uri> uris = new ArrayList<>();
        Bitmap thumbnail = null;
        if (requestCode == REQ_CAPTURE) {
            if (outPutUri != null) uris.add(outPutUri);
            if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                thumbnail = (Bitmap) data.getExtras().get("data");
            }
        } else if (data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            listener.takeFail(TResult.of(null), "没有获取到照片");
            return;
        }
        int max = requestCode == REQ_MULTIPLE ? limit : 1;
        while (uris.size() > max) uris.remove(uris.size() - 1);
        process(uris, thumbnail, requestCode == REQ_MULTIPLE ? null : cropOptions, outPutUri, compressConfig);
    }

    private void prepare(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    private static Intent captureIntent(Uri outPutUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        if (outPutUri != null && "content".equals(outPutUri.getScheme())) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            if (requestCode == REQ_CAPTURE && startWithFileUri(intent)) return;
            listener.takeFail(TResult.of(null), requestCode == REQ_CAPTURE ? "没有可用的相机" : "没有可用的相册");
        }
    }

    /**
     * For apps targeting API < 30 the framework turns a file:// EXTRA_OUTPUT into a MediaStore content:// Uri while
     * starting; where no MediaStore answers (the JVM tests) that throws. Then hand the file Uri as it is: a ClipData
     * already given keeps the framework from converting.
     */
    private boolean startWithFileUri(Intent intent) {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null || !"file".equals(output.getScheme())) return false;
        Intent retry = new Intent(intent);
        retry.setClipData(ClipData.newRawUri("", output));
        retry.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(retry, REQ_CAPTURE);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** File, crop, compress off the main thread; the listener hears on the main thread. */
    private void process(final List<Uri> uris, final Bitmap thumbnail, final CropOptions crop, final Uri cropOut,
                         final CompressConfig compress) {
        ProgressDialog shown = null;
        if (compress != null && showCompressDialog && !activity.isFinishing()) {
            shown = ProgressDialog.show(activity, null, "正在压缩照片...", true, false);
        }
        final ProgressDialog dialog = shown;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TImage> images = new ArrayList<>();
                String error = null;
                try {
                    for (Uri uri : uris) {
                        String path = toFile(uri, thumbnail);
                        // The crop runs with no screen for the user to adjust it, unlike the
                        // library, which starts a crop activity before the result is delivered.
                        if (crop != null) path = crop(path, crop, cropOut);
                        if (compress != null && compress.getLubanOptions() != null) {
                            path = compress(path, compress.getLubanOptions());
                        }
                        images.add(TImage.of(path));
                    }
                } catch (Exception | OutOfMemoryError e) {
                    error = "处理照片失败: " + e.getMessage();
                }
                final String msg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (RuntimeException e) {
                                // the activity's window is already gone
                            }
                        }
                        if (msg == null) listener.takeSuccess(TResult.of(images));
                        else listener.takeFail(TResult.of(images), msg);
                    }
                });
            }
        }, "TakePhoto").start();
    }

    /** A local file for the Uri: file:// as is (the camera's thumbnail if it wrote nothing), content:// copied. */
    private String toFile(Uri uri, Bitmap thumbnail) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (file.length() > 0) return file.getPath();
            if (thumbnail == null) throw new IOException("照片文件不存在: " + file);
            return writeJpeg(thumbnail, file, 90);
        }
        String type = activity.getContentResolver().getType(uri);
        File out = cacheFile("pick", type != null && type.endsWith("png") ? ".png" : ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("无法读取照片: " + uri);
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) output.write(buffer, 0, n);
        }
        return out.getPath();
    }

    /** Centre crop to outputX x outputY (then scaled to it) or to aspectX:aspectY, written as JPEG to the output. */
    private String crop(String path, CropOptions options, Uri out) throws IOException {
        boolean exact = options.getOutputX() > 0 && options.getOutputY() > 0;
        int ax = exact ? options.getOutputX() : options.getAspectX();
        int ay = exact ? options.getOutputY() : options.getAspectY();
        Bitmap bitmap = decode(path, DECODE_MAX_SIDE);
        if (ax > 0 && ay > 0) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int cw = w, ch = (int) ((long) w * ay / ax);
            if (ch > h) {
                ch = h;
                cw = (int) ((long) h * ax / ay);
            }
            cw = Math.max(1, Math.min(cw, w));
            ch = Math.max(1, Math.min(ch, h));
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            if (exact) bitmap = Bitmap.createScaledBitmap(bitmap, options.getOutputX(), options.getOutputY(), true);
        }
        if (out != null && (out.getScheme() == null || "file".equals(out.getScheme()))) {
            try {
                return writeJpeg(bitmap, new File(out.getPath()), 90);
            } catch (IOException e) {
                // the caller's folder is not writable: keep the crop in the cache dir
            }
        }
        return writeJpeg(bitmap, cacheFile("crop", ".jpg"), 90);
    }

    /**
     * Scales down to the options' max width/height (gear 3 without them: long side 1280) and re-encodes as JPEG,
     * lowering the quality, then the size, until the file is within maxSize bytes. A picture within all limits stays.
     */
    private String compress(String path, LubanOptions options) throws IOException {
        int longMax = Math.max(options.getMaxWidth(), options.getMaxHeight());
        int shortMax = Math.min(options.getMaxWidth(), options.getMaxHeight());
        if (longMax <= 0 && options.getGear() == 3) longMax = 1280;
        if (shortMax <= 0) shortMax = longMax;
        long maxSize = options.getMaxSize();
        BitmapFactory.Options bounds = bounds(path);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight), shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        boolean fits = (longMax <= 0 || (longSide <= longMax && shortSide <= shortMax))
                && (maxSize <= 0 || new File(path).length() <= maxSize) && rotation(path) == 0;
        if (fits && longSide > 0) return path;

        Bitmap bitmap = decode(path, longMax > 0 ? longMax : DECODE_MAX_SIDE);
        if (longMax > 0) {
            int lo = Math.max(bitmap.getWidth(), bitmap.getHeight()), sh = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float scale = Math.min(1f, Math.min((float) longMax / lo, (float) shortMax / sh));
            bitmap = scale(bitmap, scale);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (true) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (maxSize <= 0 || bytes.size() <= maxSize) break;
            if (quality > 40) {
                quality -= 10;
            } else if (Math.min(bitmap.getWidth(), bitmap.getHeight()) > 100) {
                bitmap = scale(bitmap, 0.8f);
            } else {
                break;
            }
        }
        File out = cacheFile("compress", ".jpg");
        try (OutputStream output = new FileOutputStream(out)) {
            bytes.writeTo(output);
        }
        return out.getPath();
    }

    private static Bitmap scale(Bitmap bitmap, float scale) {
        if (scale >= 1f) return bitmap;
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale)), h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Decodes with a sample size that keeps the long side near maxSide, turned upright by its EXIF orientation. */
    private static Bitmap decode(String path, int maxSide) throws IOException {
        BitmapFactory.Options options = bounds(path);
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("不是图片: " + path);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("不是图片: " + path);
        int degrees = rotation(path);
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The picture's size only (decoded from a stream of our own, which also suits the JVM tests). */
    private static BitmapFactory.Options bounds(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return options;
    }

    private static int rotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static String writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream output = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)) throw new IOException("写入失败: " + file);
        }
        return file.getPath();
    }

    private synchronized File cacheFile(String prefix, String extension) {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + (fileCount++) + extension);
    }
}
