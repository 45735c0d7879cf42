/*
 * Preloads images from URLs into the shared AsyImgConfig.imgsCache, running one background
 * GetImgDataTask at a time. A single shared instance holds the URL list, start index, direction
 * flag and active callback, so every caller shares one sequence. preReadingImgs wraps the caller's
 * callback, and each finished or failed load picks the next URL to fetch. stopReadingImgs only
 * halts that chaining.
 */
package aym.view.asyimgview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import aym.util.log.Log;
import aym.view.asyimgview.AsyImgConfig;
import aym.view.asyimgview.cache.GetImgDataTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * 预读取图片工具，读取后的信息都放入异步图片控件缓存中
 */
public class AsyImgPreReadingUrlUtil {

	private final String TAG = super.getClass().getSimpleName();
	private String imgUrl;
	/**
	 * GetDataTask reads onPreReadingResult when it finishes. During a sequence this field holds
	 * the internal wrapper, and onPreReadingResultCaller holds the caller's callback.
	 */
	private OnPreReadingResult onPreReadingResult,onPreReadingResultCaller;
	private int preReadingIndex;
	private String[] imgUrls;
	
	private static AsyImgPreReadingUrlUtil preReadingImgUrl;
	
	/**
	 * 获取预读取图片工具，读取后的信息都放入异步图片控件缓存中
	 * @return 预读取图片工具，读取后的信息都放入异步图片控件缓存中
	 */
	public static AsyImgPreReadingUrlUtil getPreReadingImgUrl(){
		if(preReadingImgUrl == null){
			preReadingImgUrl = new AsyImgPreReadingUrlUtil();
		}
		return preReadingImgUrl;
	}
	
	/**
	 * 预读取图片，读取后的信息都放入异步图片控件缓存中
	 * @param imgUrl 图片URL地址
	 * @param onPreReadingResult 读取结果
	 */
	public void preReadingOneImg(String imgUrl,OnPreReadingResult onPreReadingResult) {
		// Replaces the shared callback, so a task still running from an earlier preReadingImgs
		// call now reports here instead.
		this.onPreReadingResult = onPreReadingResult;
		this.imgUrl = imgUrl;
		new GetDataTask(imgUrl)
				.execute();
	}
	
	/**
	 * 预读取所有图片，读取后的信息都放入异步图片控件缓存中
	 * @param imgUrls 图片们URL路径矩阵
	 * @param onPreReadingResult 读取结果
	 * @param preReadingIndex 开始读取下标0+index
	 * @param preReadingLast 预读取时是否优先读取上一张
	 */
	public void preReadingImgs(String[] imgUrls,
			OnPreReadingResult onPreReadingResult,int preReadingIndex,final boolean preReadingLast) {
		this.preReadingIndex = preReadingIndex;
		this.imgUrls = imgUrls;
		this.autoPreReadingLast = preReadingLast;
		this.onPreReadingResultCaller = onPreReadingResult;
		// Clears an earlier stop so the new sequence can chain.
		stopReadingImgs = false;
		this.onPreReadingResult = new OnPreReadingResult() {
			
			@Override
			public void loadFinsh(String imgUrl) {
				if(onPreReadingResultCaller != null){
					onPreReadingResultCaller.loadFinsh(imgUrl);
				}
				loadNext(imgUrl);
			}
			
			@Override
			public void loadError(String imgUrl, String errorMsg) {
				if(onPreReadingResultCaller != null){
					onPreReadingResultCaller.loadError(imgUrl, errorMsg);
				}
				// Failures advance the sequence just like successes, so one bad URL does not end
				// preloading.
				loadNext(imgUrl);
			}
			private void loadNext(String currentImgUrlOrPath){
				if(!stopReadingImgs){
					// The position is found by value. With duplicate URLs, indexOf gives the first
					// match. An unknown URL gives -1, which matches no branch and ends the chain.
					int indexReaded = Arrays.asList(AsyImgPreReadingUrlUtil.this.imgUrls).indexOf(currentImgUrlOrPath);
					// Example with 5 URLs, start 2 and preReadingLast true: 2 loads 1, 1 loads 0,
					// 0 jumps to 3, 3 loads 4, and 4 ends the chain. With preReadingLast false the
					// order is 2, 3, 4.
					if(indexReaded == AsyImgPreReadingUrlUtil.this.preReadingIndex){
						if(indexReaded > 0 && AsyImgPreReadingUrlUtil.this.autoPreReadingLast){
							new GetDataTask(AsyImgPreReadingUrlUtil.this.imgUrls[indexReaded-1]).execute();
						}else if(indexReaded < AsyImgPreReadingUrlUtil.this.imgUrls.length-1){
							new GetDataTask(AsyImgPreReadingUrlUtil.this.imgUrls[indexReaded+1]).execute();
						}
					}else if(indexReaded < AsyImgPreReadingUrlUtil.this.preReadingIndex && indexReaded > 0 && AsyImgPreReadingUrlUtil.this.autoPreReadingLast){
						new GetDataTask(AsyImgPreReadingUrlUtil.this.imgUrls[indexReaded-1]).execute();
					}else if(indexReaded == 0 && AsyImgPreReadingUrlUtil.this.autoPreReadingLast && AsyImgPreReadingUrlUtil.this.preReadingIndex < AsyImgPreReadingUrlUtil.this.imgUrls.length-1){
						new GetDataTask(AsyImgPreReadingUrlUtil.this.imgUrls[AsyImgPreReadingUrlUtil.this.preReadingIndex+1]).execute();
					}else if(indexReaded < AsyImgPreReadingUrlUtil.this.imgUrls.length-1 && indexReaded > AsyImgPreReadingUrlUtil.this.preReadingIndex){
						new GetDataTask(AsyImgPreReadingUrlUtil.this.imgUrls[indexReaded+1]).execute();
					}
				}
			}
		};
		// Only the start task is launched here; the rest follow one by one through loadNext.
		new GetDataTask(imgUrls[preReadingIndex]).execute();
	}
	
	private boolean autoPreReadingLast = false;
	private boolean stopReadingImgs = false;
	
	/**
	 * 停止当前预读
	 */
	public void stopReadingImgs(){
		// Only stops chaining; a task already running still finishes, fills the cache and calls
		// the callbacks.
		stopReadingImgs = true;
	}
	
	private class GetDataTask extends GetImgDataTask<Void, Void, String> {

		private Bitmap bitmap;
		private String imgUrl;
		
		public GetDataTask(String imgUrl){
			this.imgUrl = imgUrl;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// doInBackground returns only "true" or "false", so loadError always receives "false"
			// as its message.
			if ("true".equals(result)) {
				if(onPreReadingResult != null){
					onPreReadingResult.loadFinsh(imgUrl);
				}
			} else {
				if(onPreReadingResult != null){
					onPreReadingResult.loadError(imgUrl, result);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// A cached bitmap counts as success with no network access.
			if(AsyImgConfig.imgsCache != null){
				bitmap = AsyImgConfig.imgsCache.get(imgUrl);
				if(bitmap != null){
					return "true";
				}
			}
			try {
				URL myFileUrl = new URL(imgUrl);
				URLConnection conn = myFileUrl.openConnection();
				conn.setConnectTimeout(15000);
				// Connecting and each read wait up to 15000 ms before throwing, which the catch
				// reports as a failure.
				conn.setReadTimeout(15000);
				conn.connect();
				
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				if(AsyImgConfig.imgsCache != null){
					synchronized (AsyImgConfig.imgsCache) {
						AsyImgConfig.imgsCache.put(imgUrl, bitmap);
					}
				}
				return "true";
			} catch (Exception e) {
				// Any exception, such as a malformed URL or an I/O error, is logged and reported
				// as "false".
				Log.w(TAG, "Image path error , image path " + imgUrl);
				return "false";
			}
		}
	}
	
	public interface OnPreReadingResult{
		abstract void loadFinsh(String imgUrl);
		abstract void loadError(String imgUrl,String errorMsg);
	}
}
