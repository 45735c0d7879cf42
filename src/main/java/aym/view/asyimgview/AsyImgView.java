/*
 * ImageView that shows the bitmap for a URL. A hit in AsyImgConfig.imgsCache is shown at once.
 * Otherwise loading is handed to AsyImgPreReadingUrlUtil, and its finish callback reads the cache
 * again by URL.
 */
package aym.view.asyimgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import aym.view.asyimgview.util.AsyImgPreReadingUrlUtil;

/**
 * 异步图片控件：setImgUrl后从缓存（AsyImgConfig.imgsCache）或网络读取图片并显示
 */
public class AsyImgView extends ImageView {

	private String imgUrl;

	public AsyImgView(Context context) {
		super(context);
	}

	public AsyImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置图片URL地址，读取后显示
	 */
	public void setImgUrl(String imgUrl) {
		// The URL is stored before the early return, so late callbacks for an earlier URL fail the
		// equality check below.
		this.imgUrl = imgUrl;
		if (TextUtils.isEmpty(imgUrl)) {
			return;
		}
		Bitmap cached = AsyImgConfig.imgsCache == null ? null : AsyImgConfig.imgsCache.get(imgUrl);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		AsyImgPreReadingUrlUtil.getPreReadingImgUrl().preReadingOneImg(imgUrl, new AsyImgPreReadingUrlUtil.OnPreReadingResult() {
			@Override
			public void loadFinsh(String url) {
				Bitmap bitmap = AsyImgConfig.imgsCache == null ? null : AsyImgConfig.imgsCache.get(url);
				// Skips results for a URL the view no longer wants, for example after the view has
				// been reused in a list.
				if (bitmap != null && url.equals(AsyImgView.this.imgUrl)) {
					setImageBitmap(bitmap);
				}
			}

			@Override
			public void loadError(String url, String errorMsg) {
			}
		});
	}
}
