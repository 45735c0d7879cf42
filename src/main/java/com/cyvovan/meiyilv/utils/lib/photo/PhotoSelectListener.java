/*
 * Callback that the photo grid uses to hand back the chosen image paths.
 */
package com.cyvovan.meiyilv.utils.lib.photo;

import java.util.List;

public interface PhotoSelectListener {

	public void doPhotoSelected(List<String> photoes);
}
