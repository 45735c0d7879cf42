/* Stand-in for TakePhoto (crazycodeboy, com.jph.takephoto), which no registry serves: only what this app calls. */
package com.jph.takephoto.model;

import java.util.ArrayList;

/** The pictures of one pick (one for gallery/camera, several for onPickMultiple). */
public class TResult {
    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images != null ? images : new ArrayList<TImage>());
    }

    /** The first picture, or null when there is none. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
