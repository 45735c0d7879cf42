/*
 * Builds a self-running image carousel inside a given FrameLayout: the constructor creates one
 * ImageView per URL, adds a ViewPager and a row of indicator dots to the frame, then makes itself
 * the pager's adapter, page listener and touch listener. A single Handler runnable advances one
 * page after INTERVAL milliseconds; the pager returning to idle reschedules it, keeping the
 * rotation going, while a finger press cancels it and a release restarts it. onPageSelected keeps
 * currshow and the highlighted dot in step with the visible page.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.cyvovan.meiyilv.R;

import java.util.ArrayList;
import java.util.List;

public class MViewpagerAdapter extends PagerAdapter implements OnPageChangeListener, OnTouchListener {
	/**
	 * Delay in milliseconds between automatic page turns; being static and public, a change
	 * applies to every carousel at its next scheduling.
	 */
	public static int INTERVAL = 3000;
	private Context context;
	private FrameLayout parent;
	private List<View> content;
	private ViewPager vp;
	// 指示点
	private List<ImageView> index;
	private int currshow = 0;
	/**
	 * Moves to the next page, wrapping to 0 after the last: with three pages currshow goes 1, 2,
	 * 0. It does not repost itself; the scroll it starts ends in onPageScrollStateChanged, which
	 * schedules the next run.
	 */
	private Runnable timer = new Runnable() {
		public void run() {
			if (content != null) {
				if (++currshow == getCount()) {
					currshow = 0;
				}
				vp.setCurrentItem(currshow);
			}
		}
	};
	private Handler handler = new Handler();
	private onContentClickListener click;

	public MViewpagerAdapter(Context context, List<String> urls, FrameLayout parent2) {
		super();
		this.context = context;
		this.parent = parent2;

		// Order matters: creatIndexLayout sizes the dot row from getCount, so the page views must
		// exist first, and the pager is added to the frame before the dots so the dots are drawn
		// over it.
		initData(urls);
		creatViewPager(parent);
		creatIndexLayout(parent);
		vp.setAdapter(this);
		vp.setOnPageChangeListener(this);
		vp.setOnTouchListener(this);
		autoScroll();
	}

	/**
	 * With null urls content stays null, giving zero pages and a timer that does nothing; an empty
	 * URL still gets a page but no image request.
	 */
	private void initData(List<String> urls) {
		if (urls != null) {
			content = new ArrayList<View>();
			Volley v = new Volley();
			RequestQueue queue = v.newRequestQueue(context);
			// This LruCache counts entries, so it keeps up to 20 bitmaps for this loader.
			LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(20);

			ImageCache ic = new ImageCache() {
				public void putBitmap(String arg0, Bitmap arg1) {
					mCache.put(arg0, arg1);

				}

				public Bitmap getBitmap(String arg0) {
					return mCache.get(arg0);
				}
			};
			ImageLoader il = new ImageLoader(queue, ic);
			for (int i = 0; i < urls.size(); i++) {
				// Copies the index into a final local so each click reports its own page position
				// to the registered listener, if any.
				final int suffix = i;
				ImageView view = new ImageView(parent.getContext());
				if (!"".equals(urls.get(i))) {
					ImageListener ls = il.getImageListener(view, -1, -1);
					il.get(urls.get(i), ls);
				}
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (click != null) {
							click.Onclick(view, suffix);
						}
					}
				});
				view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				content.add(view);
			}
		}
	}

	private void creatViewPager(FrameLayout view) {

		vp = new ViewPager(view.getContext());
		vp.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		view.addView(vp);
	}

	private void creatIndexLayout(FrameLayout view) {
		index = new ArrayList<ImageView>();
		LinearLayout layout = new LinearLayout(view.getContext());
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		for (int i = 0; i < getCount(); i++) {
			ImageView img = new ImageView(view.getContext());
			img.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			img.setImageResource(R.drawable.point);
			img.setPadding(5, 5, 5, 5);
			index.add(img);
			layout.addView(index.get(i));
		}
		view.addView(layout);
	}

	/**
	 * Removing any pending run first keeps at most one timer queued, however often this is called.
	 */
	private void autoScroll() {
		stoScroll();
		handler.postDelayed(timer, INTERVAL);
	}

	private void stoScroll() {
		handler.removeCallbacks(timer);
	}

	@Override
	public int getCount() {
		return content == null ? 0 : content.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(content.get(position));
		return content.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	// 按下时停止自动滚动，抬起时恢复
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stoScroll();
			break;
		case MotionEvent.ACTION_UP:
			autoScroll();
			break;
		default:
			break;
		}

		// Returns false so the pager still receives the event and can be swiped.
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// 0 is the idle scroll state, reached after each automatic or manual page change.
		if (arg0 == 0) {
			autoScroll();
		}
	}

	int lastOffsetPixels = 0;
	int moveWhere = 0;

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Records the drag direction: a shrinking pixel offset sets moveWhere to 1, a growing one
		// to -1, and an equal offset leaves it as it was.
		if (arg2 < lastOffsetPixels) {
			moveWhere = 1;
		}
		if (arg2 > lastOffsetPixels) {
			moveWhere = -1;
		}
		lastOffsetPixels = arg2;

	}

	@Override
	public void onPageSelected(int arg0) {
		// Syncing currshow here lets the timer continue from a page the user swiped to instead of
		// jumping back.
		for (int i = 0; i < getCount(); i++) {
			if (i == arg0) {
				index.get(i).setImageResource(R.drawable.cpoint);
				currshow = i;

			} else {
				index.get(i).setImageResource(R.drawable.point);
			}
		}
	}

	// content click
	public interface onContentClickListener {
		void Onclick(View view, int position);
	}

	public void setonContentClickListener(onContentClickListener l) {
		click = l;
	}
}
