/*
 * Lets the user pick one combo for a flash sale. initData loads the user id from the local
 * database and requests that user's combos. The reply's "data" array becomes mListData and backs a
 * NewSpikeComboAdapter on the list. Tapping a row shows its marker image, stores the row's name,
 * pool id and goods id through MYLApplication setters and pops back, where NewSeckillFragment's
 * reloadView reads them.
 */
package com.cyvovan.meiyilv.fragment.marketing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.NewSpikeComboAdapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NewSpikeComboInfo extends SubFragment {

	@ViewInject(R.id.mListView)
	private ListView mListView;
	/**
	 * Replaced, not filled, when the reply arrives; the click handler reads this field at click
	 * time, so it sees the same list the adapter was built on.
	 */
	private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
	private NewSpikeComboAdapter mAdapter;
	private UserModel userM;
	private String mUserId;

	/**
	 * Created in initData before the request is sent, so both the adapter and the click handler
	 * receive this instance.
	 */
	private MYLApplication application;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        title = "秒杀套餐";
        View v = inflater.inflate(R.layout.fragment_new_spike_combo_info, null);
        return v;
    }

	/**
	 * Unlike the create form, this page has no right bar item; here a row tap is what closes it.
	 */
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);

	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	protected void initData() {
        super.initData();
		application = new MYLApplication();
		DbUtils db = DbUtils.create(getActivity());
		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		mUserId = userM.getUser_id().toString();
        mGetComboInfo();
	}



	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Position i indexes mListData directly, which matches the rows because the adapter is
		// built over that same list.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ImageView imageView = new ImageView(getActivity());
				imageView = (ImageView) view.findViewById(R.id.image);
				imageView.setVisibility(View.VISIBLE);
				// getStringNoNull is used for all three keys, and these stored values are the ones
				// reloadView reads and then clears.
				application.setmComboNameInfo((String) mListData.get(i).getStringNoNull("name"));
				application.setmComboPoolIdInfo((String) mListData.get(i).getStringNoNull("pool_id"));
				application.setmComboGoodIdInfo((String) mListData.get(i).getStringNoNull("goods_id"));
				popFragment();
			}
		});
	}

    private void mGetComboInfo(){
        HttpHelper.getInstance().mGetComboDataInfo(mUserId,new MyHttpCallBack() {
            @Override
            public void onJsonRet(JsonObject obj) {
                super.onJsonRet(obj);
                String ss = obj.toString();
                // Parses the whole reply and keeps only its "data" array; the adapter also
                // receives application.
                mListData = JsonParseHelper.getJsonMap_List_JsonMap(ss, "data");
                mAdapter = new NewSpikeComboAdapter(getActivity(), mListData,application);
                mListView.setAdapter(mAdapter);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure no adapter is set, so the list shows nothing and no combo
                // can be picked.
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }
}
