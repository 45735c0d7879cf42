/*
 * A test screen with one button that opens an AlertDialog holding a grid of hair-length labels and
 * shows a toast. The sixteen labels are four names repeated four times, copied into a resizable
 * list that is passed to a new TestDialogAdapter each time the dialog opens, so selections from an
 * earlier dialog do not carry over.
 */
package com.cyvovan.meiyilv.fragment.achievement;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestDialog extends SubFragment {
	private View mFragmentView;
	@ViewInject(R.id.test_button)
	private Button mTestButton;
	/**
	 * Four names repeated four times; the adapter tracks selection by position, so equal labels
	 * are selected independently.
	 */
	private String[] ss = {"长发","中发","短发","男发",
			"长发","中发","短发","男发",
			"长发","中发","短发","男发",
			"长发","中发","短发","男发"};
	/**
	 * ArrayList copy of the fixed-size Arrays.asList view; the same list instance is shared by
	 * every adapter this fragment creates.
	 */
	private List<String> sss = new ArrayList<String>(Arrays.asList(ss));
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.test_dialog, container, false);
		
		return mFragmentView;
	}
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * Bound to test_button by the xUtils OnClick annotation; the switch handles only that id.
	 */
	@OnClick(R.id.test_button)
	private void ConfirmPass(View v) {
		switch (v.getId()) {
			case R.id.test_button:
				// The dialog is shown before the toast.
				createCustomDialog2();
				Toast.makeText(getActivity(),"测试",Toast.LENGTH_SHORT).show();

				break;
		}
	}

	public void createCustomDialog2() {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated without a parent because the dialog supplies its own container.
		view = inflater.inflate(R.layout.dialog_tab_select_gridview, null);
		GridView mGridView = (GridView)view.findViewById(R.id.dialog_tab_gridview);

		// A new adapter per dialog means its selection list starts empty each time.
		TestDialogAdapter mAdapter = new TestDialogAdapter(getActivity(), sss);
		mGridView.setAdapter(mAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.create().show();
	}

}
