/* Stand-in for TakePhoto (crazycodeboy, com.jph.takephoto), which no registry serves: only what this app calls. */
package com.jph.takephoto.model;

/** One picture taken: the file to use (compressed if compression was on, else cropped or original). */
public class TImage {
    private final String path;

    private TImage(String path) {
        this.path = path;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "TImage{" + path + "}";
    }
}
