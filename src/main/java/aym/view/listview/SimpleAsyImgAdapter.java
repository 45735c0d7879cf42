/*
 * Binds each row of a list of maps onto a row layout, pairing the i-th key in from with the i-th
 * view id in to, and loads image values off the main thread. getView picks a binding for each view
 * by its type. ImageView values go through setImage, which shows a resource id or Bitmap directly;
 * otherwise it checks the shared memory cache in AsyImgConfig and, on a miss, shows the default
 * image, tags the view with the path and starts a LoadImgTask. The task tries the memory cache,
 * then the path as a local file, then a PNG copy under the configured cache directory, then the
 * network. It saves downloaded images to that directory and shows the result only if the view's
 * tag still holds the same path.
 */
package aym.view.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import aym.util.log.Log;
import aym.view.asyimgview.AsyImgConfig;
import aym.view.asyimgview.cache.GetImgDataTask;
import aym.view.asyimgview.util.AsyImgFileCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * 类似{@link android.widget.SimpleAdapter}：按from/to把Map中的值绑定到对应id的控件上，
 * ImageView的值为图片URL或本地路径时异步加载(使用{@link AsyImgConfig}的缓存)，加载前显示默认图片
 */
public class SimpleAsyImgAdapter extends BaseAdapter {
    /**
     * super.getClass() resolves to the runtime class just as getClass() does, so a subclass logs
     * under its own simple name.
     */
    private final String TAG = super.getClass().getSimpleName();
    private Context context;
    private List<? extends Map<String, ?>> data;
    private int resource;
    private String[] from;
    private int[] to;
    /**
     * A value of 0 means no default image; setDefaultImg then clears the drawable instead.
     */
    private int defaultImgResource;

    public SimpleAsyImgAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to, int defaultImgResource) {
        this.context = context;
        this.data = data;
        this.resource = resource;
        this.from = from;
        this.to = to;
        this.defaultImgResource = defaultImgResource;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView, which index data directly, are
        // only reached for a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without attaching it, which the list does itself.
            v = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        Map<String, ?> item = data.get(position);
        // Binding stops at the shorter of the two arrays; with three keys and two ids, the third
        // key is ignored.
        for (int i = 0; i < to.length && i < from.length; i++) {
            View view = v.findViewById(to[i]);
            // Ids that are absent from the row layout are skipped rather than failing.
            if (view == null)
                continue;
            Object value = item.get(from[i]);
            // Checkable is tested first because a checkable view can also be a TextView; a
            // Checkable given a non-Boolean value falls through to the TextView branch and gets
            // text instead.
            if (view instanceof Checkable && value instanceof Boolean) {
                ((Checkable) view).setChecked((Boolean) value);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(value == null ? "" : value.toString());
            } else if (view instanceof ImageView) {
                // Views that are neither TextView nor ImageView are left untouched.
                setImage((ImageView) view, value);
            }
        }
        return v;
    }

    private void setImage(ImageView imageView, Object value) {
        // Clearing the tag first means a recycled view still waiting on an earlier path ignores
        // that task's result once it is bound to a resource, a Bitmap or an empty value.
        imageView.setTag(null);
        // An Integer value is taken as a drawable resource id.
        if (value instanceof Integer) {
            imageView.setImageResource((Integer) value);
        } else if (value instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) value);
        } else if (value == null || value.toString().length() == 0) {
            setDefaultImg(imageView);
        } else {
            String imgUrl = value.toString();
            Bitmap bitmap = null;
            // With no memory cache configured, every path starts a background task.
            if (AsyImgConfig.imgsCache != null)
                bitmap = AsyImgConfig.imgsCache.get(imgUrl);
            // A recycled bitmap cannot be drawn, so it counts as a cache miss.
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                // The default image replaces whatever a recycled row was showing while the load
                // runs.
                setDefaultImg(imageView);
                // The tag must be set before the task starts, because onPostExecute compares it
                // with the task's path.
                imageView.setTag(imgUrl);
                // Each miss starts its own task, so two rows with the same path each load it.
                new LoadImgTask(imageView, imgUrl).execute();
            }
        }
    }

    private void setDefaultImg(ImageView imageView) {
        if (defaultImgResource != 0)
            imageView.setImageResource(defaultImgResource);
        else
            imageView.setImageDrawable(null);
    }

    /**
     * 依次从内存缓存、本地文件(本地路径或缓存目录)、网络读取图片，读到后放入缓存
     */
    private class LoadImgTask extends GetImgDataTask<Void, Void, Bitmap> {
        private ImageView imageView;
        private String imgUrl;
        /**
         * Screen width in pixels, read when the task is created; decode uses it as the sampling
         * limit.
         */
        private int maxWidth;

        public LoadImgTask(ImageView imageView, String imgUrl) {
            this.imageView = imageView;
            this.imgUrl = imgUrl;
            this.maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The cache is checked again here because another task may have filled it since the
            // view was bound.
            if (AsyImgConfig.imgsCache != null) {
                Bitmap bitmap = AsyImgConfig.imgsCache.get(imgUrl);
                if (bitmap != null && !bitmap.isRecycled())
                    return bitmap;
            }
            try {
                File cacheFile = null;
                // The directory and the mapped name are joined by plain concatenation, so any
                // separator must come from one of them.
                if (AsyImgConfig.appImgsFilesPath != null
                        && AsyImgConfig.appImgsFilesPath.length() > 0)
                    cacheFile = new File(AsyImgConfig.appImgsFilesPath
                            + new AsyImgFileCacheUtil().imgPathToFilePath_PNG(imgUrl));
                Bitmap bitmap;
                // The value is tried as a local path first; a value that is not an existing file
                // falls through to the cache file and then the network.
                File localFile = new File(imgUrl);
                if (localFile.isFile()) {
                    bitmap = decode(read(new FileInputStream(localFile)));
                } else if (cacheFile != null && cacheFile.isFile()) {
                    bitmap = decode(read(new FileInputStream(cacheFile)));
                } else {
                    // Connect and read each time out after 15 seconds; a timeout ends in the catch
                    // below and yields null.
                    URLConnection conn = new URL(imgUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    bitmap = decode(read(conn.getInputStream()));
                    // Only downloaded images are written to the cache directory, re-encoded as
                    // PNG, whose quality argument is ignored because the format is lossless.
                    if (bitmap != null && cacheFile != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(cacheFile);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } finally {
                                out.close();
                            }
                        } catch (Exception e) {
                            // A failed cache write is only logged; the downloaded bitmap is still
                            // returned and shown.
                            Log.w(TAG, "Image cache write error , image path " + imgUrl);
                        }
                    }
                }
                if (bitmap != null && AsyImgConfig.imgsCache != null) {
                    // The put is made while holding the lock on the cache object itself.
                    synchronized (AsyImgConfig.imgsCache) {
                        AsyImgConfig.imgsCache.put(imgUrl, bitmap);
                    }
                }
                return bitmap;
            } catch (Exception e) {
                // Any failure (bad URL, I/O, missing file) gives null, so the view keeps its
                // default image.
                Log.w(TAG, "Image load error , image path " + imgUrl);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The bitmap is applied only when it is non-null and the tag still equals this path; a
            // cleared tag never matches.
            super.onPostExecute(bitmap);
            // 控件可能已被复用显示别的图片
            if (bitmap != null && imgUrl.equals(imageView.getTag()))
                imageView.setImageBitmap(bitmap);
        }

        /**
         * Reads the whole stream into memory and closes it in finally, whether the read succeeds
         * or throws.
         */
        private byte[] read(InputStream in) throws Exception {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1)
                    out.write(buffer, 0, len);
                return out.toByteArray();
            } finally {
                in.close();
            }
        }

        /** 按配置缩放到不超过屏幕宽度，避免OOM */
        private Bitmap decode(byte[] bytes) {
            // Without scaling enabled or a known width, the image is decoded at full size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (AsyImgConfig.autoCreatScaled && maxWidth > 0) {
                // The bounds-only pass fills outWidth without allocating pixels; undecodable bytes
                // leave it at -1, so the loop below does not run and the final decode returns
                // null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sampleSize = 1;
                // Doubles the sample size while halving once more still leaves the width at least
                // maxWidth; for 4000 px against 1080, 4000/2 = 2000 passes and 4000/4 = 1000
                // fails, so the sample size is 2 and the width is about 2000.
                while (options.outWidth / (sampleSize * 2) >= maxWidth)
                    sampleSize *= 2;
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
            }
            // The second pass decodes with the chosen inSampleSize, which BitmapFactory applies in
            // powers of two.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
    }
}
