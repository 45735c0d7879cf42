/*
 * Shows the images of the album picked in GalleryFragment as a grid and collects the paths the
 * user picks. In multi-select mode, each tap toggles an item's isSelected flag and its check mark,
 * up to maxSelectNum paths. The right bar button then reports the gathered paths to the
 * PhotoSelectListener. In single-select mode no bar button is shown, and each tap reports at once.
 */
package com.cyvovan.meiyilv.utils.lib.photo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.ImageGridAdapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.model.ImageItem;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class ImageGridFragment extends SubFragment {


	@ViewInject(R.id.gv_imggrid)
	private GridView gv_imggrid;

	private List<ImageItem> imageList;
	private ImageGridAdapter adapter;
	private AlbumHelper helper;

	private boolean allowMultiSelect = true;
	public int maxSelectNum = 9;
	/**
	 * Selected paths, keyed by the path itself so each one is stored once. Its size is the count
	 * checked against maxSelectNum.
	 */
	HashMap<String, String> selectPhotoMap = new HashMap<String, String>();
	private PhotoSelectListener selectedListener;

	@Override
	@SuppressLint("InflateParams")
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = "相片";
		View v = inflater.inflate(R.layout.fragment_group_imagegrid, null);
		return v;
	}

	/**
	 * With this constructor the listener stays null, so selections are gathered but never
	 * reported.
	 */
	public ImageGridFragment() {

	}

	public ImageGridFragment(PhotoSelectListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	@Override
	protected void initData() {
		super.initData();
		helper = AlbumHelper.getHelper();

		helper.init(activity);

		imageList = GalleryFragment.photoes;

		adapter = new ImageGridAdapter(activity, imageList);
		gv_imggrid.setAdapter(adapter);

		gv_imggrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
				ImageItem item = imageList.get(position);
				String path = item.getImagePath();
				if (allowMultiSelect) { // 多选项
					// Only a new selection is blocked; an item that is already checked can still
					// be unchecked at the limit. For example, with a limit of 9 and 9 chosen,
					// tapping a tenth shows the toast.
					if (!item.isSelected && selectPhotoMap.size() >= maxSelectNum) {
						CommonUtil.displayToast(activity, "最多允许选择"
								+ maxSelectNum + "张");
					} else {
						item.isSelected = !item.isSelected;
						// The cell's tag is cast to the adapter's holder to reach its check-mark
						// view directly.
						ImageGridAdapter.GridImageViewHolder holder = (ImageGridAdapter.GridImageViewHolder) view
								.getTag();

						if (item.isSelected) {
							holder.isselected.setVisibility(View.VISIBLE);
							holder.isselected.setImageResource(R.drawable.check);
							selectPhotoMap.put(path, path);
						} else if (!item.isSelected) {
							holder.isselected.setVisibility(View.GONE);
							selectPhotoMap.remove(path);
						}
					}
				} else { // 单选
					// The map is never cleared in this mode, so each report lists every path
					// tapped so far, not only the latest one.
					selectPhotoMap.put(path, path);
					Collection<String> c = selectPhotoMap.values();
					List<String> photoes = new ArrayList<String>(c);
					if (selectedListener != null)
						selectedListener.doPhotoSelected(photoes);
				}
			}

		});
		setNavigationBar();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		if (allowMultiSelect) {
			setRightBarItem("完成");
			showRightBarItem(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Collection<String> c = selectPhotoMap.values();
					List<String> photoes = new ArrayList<String>(c);
					// An empty selection is not reported.
					if (selectedListener != null && photoes.size() > 0)
						selectedListener.doPhotoSelected(photoes);
				}
			});
		}
	}

	public boolean isAllowMultiSelect() {
		return allowMultiSelect;
	}

	public void setAllowMultiSelect(boolean allowMultiSelect) {
		this.allowMultiSelect = allowMultiSelect;
	}

}
