/*
 * Shows a page of business entries and opens the matching screen for the tapped row. inflaterView
 * supplies the layout, and setNavigationBar shows the tab bar and hides the top bar. A single
 * click handler, bound to all nine row ids, picks the target activity by view id.
 */
package com.cyvovan.meiyilv.activity.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.other.AsswessActivity;
import com.cyvovan.meiyilv.activity.score.check.AttendanceManagementActivity;
import com.cyvovan.meiyilv.activity.score.check.TakePhotoCheckActivity;
import com.cyvovan.meiyilv.activity.score.gallery.CLoudGalleryHomePageActivity;
import com.cyvovan.meiyilv.activity.score.gallery.GalleryListActivity;
import com.cyvovan.meiyilv.activity.score.motion.MotionListActivity;
import com.cyvovan.meiyilv.activity.score.production.CommunityPageActivity;
import com.cyvovan.meiyilv.activity.score.production.PersonalPageActivity;
import com.cyvovan.meiyilv.activity.score.target.TargetManageActivity;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.lidroid.xutils.view.annotation.event.OnClick;

/** Tab 1 of MainActivity (statistics tag "business"): one entry for each business screen. */
public class ScoreFragment extends SuperFragment {

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Inflated with a null parent, so the layout root's params are not resolved against the
		// container.
		return inflater.inflate(R.layout.fragment_business, null);
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(false);
		setTopBarHidden(true);
		setTopBarShow(false);
	}

	/**
	 * The xUtils OnClick annotation binds this one private method to all nine rows. Any other id
	 * falls to the empty default branch.
	 */
	@OnClick({ R.id.rl_cloud_gallery, R.id.rl_gallery_list, R.id.rl_motion, R.id.rl_community,
			R.id.rl_personal_page, R.id.rl_take_photo_check, R.id.rl_attendance, R.id.rl_target, R.id.rl_asswess })
	private void gotoActivity(View v) {
		// The uid from the "login" preferences, or an empty string when none is stored, is passed
		// as the "hid" extra to the first five screens only. The photo check, attendance, target
		// and Asswess screens are started with no extras.
		String hid = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", "");
		switch (v.getId()) {
		case R.id.rl_cloud_gallery:
			startActivity(new Intent(getActivity(), CLoudGalleryHomePageActivity.class).putExtra("hid", hid));
			break;
		case R.id.rl_gallery_list:
			startActivity(new Intent(getActivity(), GalleryListActivity.class).putExtra("hid", hid));
			break;
		case R.id.rl_motion:
			startActivity(new Intent(getActivity(), MotionListActivity.class).putExtra("hid", hid));
			break;
		case R.id.rl_community:
			startActivity(new Intent(getActivity(), CommunityPageActivity.class).putExtra("hid", hid));
			break;
		case R.id.rl_personal_page:
			startActivity(new Intent(getActivity(), PersonalPageActivity.class).putExtra("hid", hid));
			break;
		case R.id.rl_take_photo_check:
			startActivity(new Intent(getActivity(), TakePhotoCheckActivity.class));
			break;
		case R.id.rl_attendance:
			startActivity(new Intent(getActivity(), AttendanceManagementActivity.class));
			break;
		case R.id.rl_target:
			startActivity(new Intent(getActivity(), TargetManageActivity.class));
			break;
		case R.id.rl_asswess:
			startActivity(new Intent(getActivity(), AsswessActivity.class));
			break;
		default:
			break;
		}
	}
}
