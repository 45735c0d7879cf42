/*
 * Edits a list of dated work-experience entries and submits the whole list for the logged-in user;
 * each entry is a JsonMap with "time" and "experience". initData needs the arguments "Title" and
 * "Content" and parses Content into the backing list that UserWorkInfoEditAdapter shares. It also
 * fills a year spinner whose selection becomes the time of the next added entry. Adding and
 * confirmed deletion both re-sort the list newest year first, refresh the adapter and recompute
 * two limits. The add row hides at five entries and the save text dims below three. Save posts the
 * list as JSON and closes the screen once a JSON reply arrives.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonMapOrListJsonMap2JsonUtil;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.UserWorkInfoEditAdapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.model.UserPropertyModel;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("InflateParams")
public class EditUserWorkInfoFragment extends SubFragment {



    private String[] placeholderNames = {"111","222","333","444"};
    private String[] placeholderTexts = {"111","222","333","444"};

    /**
     * Newest year first. SpinnerSelectedListener indexes this array directly by spinner position,
     * so it must stay the same array the adapter is built from in addSpinner.
     */
    private static final String[] yearOptions = {"2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002", "2001", "2000", "1999", "1998", "1997"};
    private ArrayAdapter<String> adapter;


    private Boolean canNotBeNull;


    private List<String> stringList = new ArrayList<>();
    /**
     * Replaced in initData by the parsed Content list. The adapter receives that same list object,
     * so later add and remove calls reach the ListView after notifyDataSetChanged.
     */
    private List<JsonMap<String, Object>> mListData = new ArrayList<>();
    private JsonMap<String, Object> mListDataJsonMap = new JsonMap<>();

    JsonMapOrListJsonMap2JsonUtil<String, Object> util = new JsonMapOrListJsonMap2JsonUtil<String, Object>();

    private String mGetKeyInfo;
    private String mGetContentInfo;

    private View mFragmentView;

    @ViewInject(R.id.new_work_title_text)
    private TextView mTitleTextView;
    @ViewInject(R.id.edit_user_workinfo_edittext)
    private EditText mInputEditText;
    @ViewInject(R.id.edit_user_workinfo_listview)
    private ListView mListView;
    @ViewInject(R.id.edit_user_workinfo_add_imageview)
    private ImageView mAddImageView;
    @ViewInject(R.id.edit_user_workinfo_edit_rl)
    private RelativeLayout mAddRelayout;
    private UserWorkInfoEditAdapter mAdapter;

    private String mUserId;

    private UserModel userM;

    @ViewInject(R.id.edit_user_workinfo_spinner)
    private Spinner mSpinner;

    /**
     * Written only by SpinnerSelectedListener and copied into the "time" of each new entry.
     */
    private String mSelectTime;

    @ViewInject(R.id.new_work_quxiao_text)
    private TextView mQuXiaoTextView;
    @ViewInject(R.id.new_work_baocun_text)
    private TextView mSaveTextView;

    private UserPropertyModel userPropertyM;


    @Override
    @SuppressLint("InflateParams")
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mFragmentView =  inflater.inflate(R.layout.fragment_mine_edituser_workinfo, container, false);
        return mFragmentView;
    }

    @Override
    public void initData() {
        mUserId = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", null);
        // getArguments must not be null here, because Title, Content and Key are all read from it.
        mTitleTextView.setText(getArguments().getString("Title"));
        //内容信息
        mGetContentInfo = getArguments().getString("Content");
        mListData = JsonParseHelper.getList_JsonMap(mGetContentInfo);
        // For example, a Content array with two entries gives size 2, so the save text is dimmed
        // and the add row shown. Five or more entries hide the add row.
        if(mListData.size()>2){
            mSaveTextView.setTextColor(Color.rgb(255,255,255));
        }else {
            mSaveTextView.setTextColor(Color.argb(80,255,255,255));
        }
        if(mListData.size()>4){
            mAddRelayout.setVisibility(View.GONE);
        }else{
            mAddRelayout.setVisibility(View.VISIBLE);
        }
        //key
        mGetKeyInfo = getArguments().getString("Key");

        // getView is overridden so that each row's delete icon, whether new or recycled, gets a
        // listener. The row position is found later from the clicked view, which stays correct
        // after sorting and recycling.
        mAdapter = new UserWorkInfoEditAdapter(getActivity(),mListData){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                itemView.findViewById(R.id.item_user_work_info_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDeleteClick(view);
                    }
                });
                return itemView;
            }
        };
        mListView.setAdapter(mAdapter);
        // Clicking a row only rebinds the same delete listener to that row's icon; it does not
        // open the entry for editing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                ImageView mDeleteView = (ImageView) view.findViewById(R.id.item_user_work_info_image);
                mDeleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDeleteClick(view);
                    }
                });
            }
        });
        addSpinner();
        super.initData();
    }

    private void onDeleteClick(View view) {
        // getPositionForView maps the clicked icon back to its row. It returns INVALID_POSITION
        // when the view is no longer in the list, and then no dialog opens.
        int position = mListView.getPositionForView(view);
        if (position != AdapterView.INVALID_POSITION) {
            dialog(position);
        }
    }

    private void addSpinner() {
        // 将可选内容与ArrayAdapter连接起来
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_edit_work_spinner, yearOptions);
        // 设置将来下来列表的选项风格
        adapter.setDropDownViewResource(R.layout.item_edit_work_spinner);
        // 将adapter 添加到spinner中
        mSpinner.setAdapter(adapter);
        // 添加事件Spinner事件监听
        mSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
        mSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initWidget(View parentView) {
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);
        // Both bars are hidden because this layout has its own title, cancel and save views.
        setTopBarHidden(true);
        setTopBarShow(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * 点击事件
     */

    @OnClick({R.id.new_work_quxiao_text,R.id.new_work_baocun_text,R.id.edit_user_workinfo_add_imageview,R.id.new_work_indutry_text,R.id.new_work_experience_text,R.id.new_work_position_text})
    private void ConfirmPass(View v) {
        switch (v.getId()) {
            case R.id.new_work_quxiao_text:                        //取消
                EditUserWorkInfoFragment.this.popFragment();
                break;
            case R.id.new_work_baocun_text:                       //保存
                // At least three entries are needed to save, which matches the size at which the
                // save text turns fully white.
                if(mListData.size()<3){
                    Toast.makeText(getActivity(), "不能少于3条", Toast.LENGTH_SHORT).show();
                }else{
                    mChangeWorkInfo();
                }
                break;
            case R.id.edit_user_workinfo_add_imageview:                       //添加

                if(mInputEditText.getText().toString().length()==0){
                    Toast.makeText(getActivity(), "不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // A new map is needed for each entry because the list stores references.
                    // Reusing one map would make every added row show the latest values.
                    mListDataJsonMap = new JsonMap<>();
                    mListDataJsonMap.put("time", mSelectTime);
                    mListDataJsonMap.put("experience", mInputEditText.getText().toString());

                    mListData.add(mListDataJsonMap);
                    // The new entry is placed by year instead of appended. Entries with the same
                    // year keep their relative order because Collections.sort is stable.
                    Collections.sort(mListData, new MapComparator());
                    mAdapter.notifyDataSetChanged();
                    mInputEditText.setText("");
                    // For example, with four entries, adding one gives five, so the add row hides
                    // and no sixth entry can be typed until one is deleted.
                    if(mListData.size()>4){
                        mAddRelayout.setVisibility(View.GONE);
                    }else{
                        mAddRelayout.setVisibility(View.VISIBLE);
                    }
                    if(mListData.size()>2){
                        mSaveTextView.setTextColor(Color.rgb(255, 255, 255));
                    }else {
                        mSaveTextView.setTextColor(Color.argb(80,255,255,255));
                    }
                }
                break;
        }

    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * 修改工作信息
     */
    private void mChangeWorkInfo(){
        // The whole list is sent, not just the change. onJsonRet pops the fragment for any JSON
        // reply without reading it.
        HttpHelper.getInstance().NewEditWorkInfo(mUserId, util.listJsonMap2Json(mListData), new MyHttpCallBack() {

            @Override
            public void onJsonRet(JsonObject obj) {
                super.onJsonRet(obj);
                String sss = obj.toString();
                EditUserWorkInfoFragment.this.popFragment();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * 删除记录
     */
    protected void dialog(final int i){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认要删除该记录吗？");
        // The positive button keeps the entry. Removal happens only in the negative "confirm
        // delete" handler, which uses the position captured when the dialog was built.
        builder.setPositiveButton("不删除",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                    mListData.remove(i);
                    // Removing an element keeps the order of the rest, so this sort leaves the
                    // list as it was. The same limit checks as in adding then follow.
                    Collections.sort(mListData, new MapComparator());
                    mAdapter.notifyDataSetChanged();
                    mInputEditText.setText("");
                if(mListData.size()>4){
                    mAddRelayout.setVisibility(View.GONE);
                }else{
                    mAddRelayout.setVisibility(View.VISIBLE);
                }
                if(mListData.size()>2){
                    mSaveTextView.setTextColor(Color.rgb(255, 255, 255));
                }else {
                    mSaveTextView.setTextColor(Color.argb(80, 255, 255, 255));
                }
            }
        });
        builder.create().show();
    }
    //对JsonMap进行排序
    static class MapComparator implements Comparator<JsonMap<String, Object>> {
        /**
         * Orders entries by their "time" string, largest first. For example, o1 "2015" and o2
         * "2012" give "2012".compareTo("2015") < 0, so 2015 sorts first. String order matches year
         * order because every option has four digits.
         */
        public int compare(JsonMap<String, Object> o1, JsonMap<String, Object> o2) {
            String b1 = o1.getStringNoNull("time");  //日期
            String b2 = o2.getStringNoNull("time");
            if (b2 != null) {
                return (b2.compareTo(b1));
            }
            return 0;
        }
    }
    /**
     * 下拉监听
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position is the adapter index, so it maps straight into yearOptions.
            mSelectTime = yearOptions[position];
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
