/* Stand-in for android-image-resizer (com.svenkapudija.imageresizer), which no registry serves: only what this app calls. */
package com.svenkapudija.imageresizer.operations;

/** How ImageResize fits an image into the asked width x height. */
public enum ResizeMode {
    /** Fit inside width x height, keeping the aspect ratio. */
    AUTOMATIC
}
