/*
 * Report tab of target management; it reads the user id from its arguments bundle and inflates
 * fragment_report. Creating it through newInstance puts the id in the arguments, which Android
 * keeps when it recreates the fragment.
 */
package com.cyvovan.meiyilv.activity.score.target;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvovan.meiyilv.R;

/*
 * 类名：ReportChildFragment
 * 类描述：指标管理的报备页（第一页，ResultChildFragment是结果页）
 */
public class ReportChildFragment extends Fragment {
    private static final String HID = "hid";

    private String hid;

    public static ReportChildFragment newInstance(String hid) {
        Bundle args = new Bundle();
        args.putString(HID, hid);
        ReportChildFragment fragment = new ReportChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // hid stays null when the fragment was built without arguments.
            hid = bundle.getString(HID);
        }
        return inflater.inflate(R.layout.fragment_report, container, false);
    }
}
