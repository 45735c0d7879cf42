/*
 * Lists the device's image albums, taken from AlbumHelper, and opens a photo grid for the album
 * the user taps. The chosen album's images are passed through the static photoes field, which
 * ImageGridFragment reads in its initData. For that reason the field is set before the grid
 * fragment is pushed. The selection listener, multi-select flag and maximum count are copied onto
 * each grid fragment created here. The right bar button finishes the hosting activity.
 */
package com.cyvovan.meiyilv.utils.lib.photo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.ImageBucketAdapter;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.model.ImageBucket;
import com.cyvovan.meiyilv.model.ImageItem;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class GalleryFragment extends SuperFragment {

	@ViewInject(R.id.lv_gallery)
	private ListView lv_gallery;

	private List<ImageBucket> dataList;
	private ImageBucketAdapter adapter;// 自定义的适配器
	private AlbumHelper helper;
	/**
	 * Static handoff read by ImageGridFragment.initData; it holds the image list of the album
	 * tapped most recently.
	 */
	public static List<ImageItem> photoes;
	public static Bitmap bitmap;
	private PhotoSelectListener selectedListener;
	/**
	 * Like maxSelectNum, this is copied to a grid only when it is created, so later changes do not
	 * reach a grid that is already open.
	 */
	public boolean allowMultiSelect = true;

	public int maxSelectNum=9;

	public PhotoSelectListener getSelectedListener() {
		return selectedListener;
	}

	public void setSelectedListener(PhotoSelectListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	public boolean isAllowMultiSelect() {
		return allowMultiSelect;
	}

	public void setAllowMultiSelect(boolean allowMultiSelect) {
		this.allowMultiSelect = allowMultiSelect;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = "相册";
		View v = inflater.inflate(R.layout.fragment_group_gallery, null);
		return v;
	}

	@Override
	protected void initData() {
		super.initData();

		helper= AlbumHelper.getHelper();
		helper.init(getActivity());

		dataList = helper.getImagesBucketList(false);
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.add_img_icon);

		// initView builds the adapter from dataList, so it runs only after the list has been
		// loaded above.
		initView();
		setNavigationBar();
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setRightBarItem("取消");
		showRightBarItem(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		adapter = new ImageBucketAdapter(activity, dataList);
		lv_gallery.setAdapter(adapter);

		lv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gotoShowAllPhotosFragment(position);
			}
		});
	}

	/**
	 * 跳转fragment
	 *
	 * @param position 相册在列表中的位置
	 */
	protected void gotoShowAllPhotosFragment(int position) {
		ImageGridFragment fragment=new ImageGridFragment(selectedListener);
		fragment.setAllowMultiSelect(allowMultiSelect);
		fragment.maxSelectNum=maxSelectNum;
		// Set before pushFragment so the new grid finds this album's images when it initializes.
		photoes = dataList.get(position).imageList;
		pushFragment(this, fragment);
	}

}
