/*
 * Lists phone-book numbers that are not yet saved as customers of the logged-in user, lets the
 * user filter them, jump by initial letter and tick entries, then uploads the ticked names and
 * numbers in one request. getPhoneContacts builds listA from the local customer table and the
 * system contacts provider, and initData binds it to the list and wires the sidebar, item taps,
 * import button and search box. Ticks live in the map returned by ContactsApapter.getIsSelected(),
 * keyed by list position, while checkNum counts them and, through setToolsBarState, decides
 * whether import is enabled.
 */
package com.cyvovan.meiyilv.fragment.customer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.ContactsApapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.AddressBookModel;
import com.cyvovan.meiyilv.model.CustomerCellModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.cyvovan.meiyilv.widget.SideBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImportContactsFragment extends SubFragment {
	@ViewInject(R.id.lv_contacts_view) private ListView lv_contacts_view;
	@ViewInject(R.id.sb_letter_location) private SideBar sb_letter_location;
	@ViewInject(R.id.tv_import) private TextView tv_import;
	@ViewInject(R.id.tv_checked) private TextView tv_checked;
	@ViewInject(R.id.edt_contacts_position) private EditText edt_contacts_position;
	/**
	 * The search watcher replaces this on every keystroke, so sidebar jumps and refreshes act on
	 * the list currently shown.
	 */
	private ContactsApapter adapter;
	private List<AddressBookModel> listA;
	private int checkNum; // 记录选中的条目数量  
	/**
	 * Assigned by getPhoneContacts and kept as a field so onStop can drop it.
	 */
	private Cursor cursor;
	String TAG = "ImportContactsFragment";
	
	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		
		title = "通讯录";
		View v = inflater.inflate(R.layout.fragment_customer_contacts, null);
		return v;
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
	
	@Override
	protected void initData() {
		listA = getPhoneContacts();
		adapter = new ContactsApapter(getActivity(), listA);
		lv_contacts_view.setAdapter(adapter);
		
		sb_letter_location.setOnTuchingLetterChangedListener(new SideBar.OnTuchingLetterChangedListener() {
			@Override
			public void onTuchingLetterChanged(String s) {
				// Letters are upper-cased and only the first character is used to find a section's
				// first row, e.g. touching "b" jumps to the first row the adapter files under 'B'.
				int pos = adapter.getPositionForSection(s.toUpperCase(Locale.CHINA).charAt(0));
				lv_contacts_view.setSelection(pos);
			}
		});
		
		lv_contacts_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//获得CheckBox实例  
				CheckBox cb_checked= (CheckBox) view.findViewById(R.id.cb_check);  
				cb_checked.toggle(); //状态取反  
				// The tick is stored by row position in the current list, and checkNum moves by
				// one per tap, so tapping the same row twice returns the count to where it was.
				ContactsApapter.getIsSelected().put(position, cb_checked.isChecked());  
				if(cb_checked.isChecked()) {
					checkNum++;
				} else {
					checkNum--;
				}
				tv_checked.setText("已选择 ("+checkNum+")");
				setToolsBarState();
			}
		});  
		
		// Starts disabled; setToolsBarState enables it once checkNum is above zero.
		tv_import.setEnabled(false);
		tv_import.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<Integer, Boolean> isSelectes = ContactsApapter.getIsSelected();
				List<Integer> keyList = new ArrayList<Integer>();
				JsonArray contacts = new JsonArray();
				// HashMap iteration order is not fixed, so the uploaded array need not follow the
				// order of the list.
				for(Map.Entry<Integer, Boolean> e : isSelectes.entrySet()) {
					if(e.getValue()) {
						keyList.add(e.getKey());
					}
				}
				for(int i=0; i < keyList.size(); i++) {
					// Positions are resolved against the adapter currently set, so after a search
					// they refer to rows of the filtered list.
					AddressBookModel model = (AddressBookModel) lv_contacts_view.getItemAtPosition(keyList.get(i));
					JsonObject obj = new JsonObject();
					obj.addProperty("name", model.getName());
					obj.addProperty("mobile", model.getMobile());
					contacts.add(obj);
				}
				final ProgressDialog dialog = CommonUtil.getprogress(getActivity(), "导入中...", true);
				HttpHelper.getInstance().importContact(contacts, new MyHttpCallBack(){
					@Override
					public void onJsonRet(JsonObject obj) {
						if(obj.get("suc").getAsBoolean()){
							CommonUtil.displayToast(getActivity(), "导入成功");
						} else {
							CommonUtil.displayToast(getActivity(), "导入失败");
						}
					}
					@Override
					public void onFinish() {
						if (dialog!=null) {
							dialog.dismiss();
						}
					}
				});
				MobclickAgent.onEvent(getActivity(), "import_contact");
			}
		});
		
		edt_contacts_position.addTextChangedListener(new watcher());
		super.initData();
	}
	
	class watcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String content= s.toString();
			// search text is matched literally, not as a regular expression
			Pattern pattern =Pattern.compile(Pattern.quote(content));
			List<AddressBookModel> search =  new ArrayList<AddressBookModel>();
			for(int i=0;i<listA.size();i++){
				AddressBookModel model = listA.get(i);
				// The three fields are joined without separators and find() looks for a substring,
				// so "138" keeps every contact whose number contains it, an empty box keeps every
				// contact, and a match may span the end of the name and the start of the number.
				Matcher matcher =pattern.matcher(model.getName()+model.getMobile()+model.getSort_key());
				if(matcher.find()){
					search.add(model);
				}
			}
			adapter = new ContactsApapter(getActivity(), search);
			lv_contacts_view.setAdapter(adapter);
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
		
	}
	
	public void onResume() {
		super.onResume();
		this.setRightBarItem("全部选择");
		this.showRightBarItem(new View.OnClickListener() {
			// The flag belongs to this listener, and onResume builds a new listener each time, so
			// the button starts in select-all mode after every resume.
			int flag = 1;
			@Override
			public void onClick(View v) {
				if (flag==1) {
					// Select-all ticks positions 0 to the shown row count minus one and sets
					// checkNum to that count; the clear branch unticks positions up to
					// listA.size() instead.
					for (int i=0;i<lv_contacts_view.getCount();i++){
						ContactsApapter.getIsSelected().put(i, true);
					}
					checkNum = lv_contacts_view.getCount();
					dataChanged();
					setRightBarItem("取消全部");
					flag= 0;
				}else{
					setRightBarItem("全部选择");
					for (int i=0;i<listA.size();i++){
						ContactsApapter.getIsSelected().put(i, false);
					}
					checkNum = 0;
					dataChanged();
					flag =1;
				}
			}
		}); 
		MobclickAgent.onPageStart(TAG);
	};
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	
	/**
	 * Redraws the rows from the selection map, then re-evaluates the import button from checkNum.
	 */
	protected void dataChanged() {  
   	 // 通知listView刷新  
   	 adapter.notifyDataSetChanged();  
   	 setToolsBarState();
   }
	
	private void setToolsBarState(){
		// Zero or fewer ticks grey out both labels and disable import; any positive count colours
		// them and enables it.
		if(checkNum <= 0) {
			tv_checked.setTextColor(getActivity().getResources().getColor(R.color.light_gray));
			tv_import.setTextColor(getActivity().getResources().getColor(R.color.light_gray));
			tv_import.setEnabled(false);
		} else {
			tv_checked.setTextColor(getActivity().getResources().getColor(R.color.app_color));
			tv_import.setTextColor(getActivity().getResources().getColor(R.color.app_color));
			tv_import.setEnabled(true);
		}
	}
	
	private List<AddressBookModel> getPhoneContacts(){
		DbUtils db = DbUtils.create(getActivity());
    	List<CustomerCellModel> list = null;
		try {
			
			// Reads the customers stored in the local xUtils database for the logged-in user; if
			// the query throws, list stays null and no number is excluded below.
			list = db.findAll(Selector.from(CustomerCellModel.class).where("login_userid","=",ResHelper.getInstance(getActivity()).getUserid()));
		} catch (DbException e) {
			e.printStackTrace();
		}
    	// Serves as a set of known customer mobiles for quick lookup during the contacts scan.
    	HashMap<String,Boolean> dataMap = new HashMap<String,Boolean>();
		if(list !=null && !list.isEmpty()){
			for(CustomerCellModel model :list){
				dataMap.put(model.getMobile(), true);
			}
		}
		// 得到ContentResolver对象   
		ContentResolver resolver = getActivity().getContentResolver();  
		// 取得电话本中开始一项的光标   
		String[]  PHONES_PROJECTION = new String[] {  
				"display_name", "data1", "sort_key", "contact_id"};  
		// Rows come from the phone-number table ordered by sort_key, with data1 holding the
		// number, so a contact with two numbers yields two rows.
		cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION, null, null, "sort_key"); 
		// Also assigns the listA field, which initData assigns again from the return value.
		listA =new ArrayList<AddressBookModel>();
		if (cursor!=null) {  
			while (cursor.moveToNext()) {  
			// 取得联系人号码 
			String mobile = cursor.getString(cursor.getColumnIndex("data1"));
			
			// Blank numbers and numbers already stored as customers are skipped; the match is
			// exact on the string, so the same number written with different spacing is not
			// excluded.
			if (!TextUtils.isEmpty(mobile) && !dataMap.containsKey(mobile)) { 
				String user_id = cursor.getString(cursor.getColumnIndex("contact_id"));
				// 取得联系人名字  
				String name = cursor.getString(cursor.getColumnIndex("display_name"));
				String sort_key = cursor.getString(cursor.getColumnIndex("sort_key"));
				AddressBookModel bookModel = new AddressBookModel();
				bookModel.setName(name);
				bookModel.setMobile(mobile);
				bookModel.setSort_key(sort_key);
				bookModel.setUser_id(user_id);
				listA.add(bookModel);
			}
			
			}  
		}
		return listA;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clears the reference held since getPhoneContacts.
		if (cursor!=null) {
			cursor=null;
		}
	}
}
