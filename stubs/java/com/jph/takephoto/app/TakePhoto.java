/* Stand-in for TakePhoto (crazycodeboy, com.jph.takephoto), which no registry serves: only what this app calls. */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/** Picks photos from the gallery or the camera, optionally crops and compresses them. */
public interface TakePhoto {
    /** Several pictures from the gallery, at most {@code limit}. */
    void onPickMultiple(int limit);

    /** One picture from the gallery. */
    void onPickFromGallery();

    /** One picture from the gallery, cropped into {@code outPutUri}. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** A photo from the camera, written to {@code outPutUri}. */
    void onPickFromCapture(Uri outPutUri);

    /** A photo from the camera, written to {@code outPutUri} and cropped there. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Compress every picture taken from now on. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onSaveInstanceState(Bundle outState);

    /** To be called from the Activity's onActivityResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
