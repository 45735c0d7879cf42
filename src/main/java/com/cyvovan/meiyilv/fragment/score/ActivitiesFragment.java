/*
 * Lists promotions fetched from the server under four tabs: all, waiting, running and ended. Each
 * fetch rebuilds the full list, writes every promotion into the local database by id, then splits
 * it into three time-based lists by comparing start and end times with nowdate. The segmented
 * control sets type and swaps in an adapter over the matching list, and the click handler reads
 * the same type to pick the row's list. Tapping a running promotion opens its link in a
 * ShareFragment.
 */
package com.cyvovan.meiyilv.fragment.score;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.fragment.mine.ShareFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.PromotionModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 活动促销fragment
 */
public class ActivitiesFragment extends SuperFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewInject(R.id.customer_segment)
	private SegmentedGroup segment;
	@ViewInject(R.id.list)
	private PullToRefreshListView listView;
	/**
	 * Selected tab key, one of "all", "wait", "in" or "over", shared by the tab listener, the
	 * click handler and the load callback.
	 */
	String type = "all";
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);
	/**
	 * Fixed when the fragment is created, so grouping compares against that moment even after a
	 * reload.
	 */
	Date nowdate = new Date();
	/**
	 * The three group lists are rebuilt by groupData and listP by loadActivity; all four stay null
	 * until the first successful load.
	 */
	private List<PromotionModel> listOver;
	private List<PromotionModel> listIn;
	private List<PromotionModel> listWait;
	private List<PromotionModel> listP;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		title = "活动推广通知";
		View v = inflater.inflate(R.layout.fragment_score_activities, null);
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
	protected void initData() {
		super.initData();
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setScrollingWhileRefreshingEnabled(true);
		loadActivity();
		// The request just started is asynchronous, so this first call usually sees a null listP
		// and shows no rows until the reply calls setDataByType again.
		segment.check(R.id.radBtn_all);
		setDataByType("all");
		segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
				case R.id.radBtn_all:
					type = "all";
					break;
				case R.id.radBtn_waiting:
					type = "wait";
					break;
				case R.id.radBtn_in:
					type = "in";
					break;
				case R.id.radBtn_over:
					type = "over";
					break;
				default:
					return;
				}
				setDataByType(type);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				System.out.print(position);
				if (type.equals("all")) {
					// List positions run one ahead of the data indices, so a tap reported as
					// position 1 reads listP index 0.
					PromotionModel model = listP.get(position - 1);
					Date start;
					try {
						start = sdf.parse(model.getStart_time());
						Date end = sdf.parse(model.getEnd_time());
						// only running promotions open their link
						if (end.after(nowdate) && start.before(nowdate)) {
							if (model.getLink() != null) {
								String link = model.getLink();
								gotoShareFragment(link);
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// No date check here because groupData only puts running promotions in listIn;
				// taps in the waiting and ended tabs open nothing.
				if (type.equals("in")) {
					if (listIn.get(position - 1).getLink() != null) {
						String link = listIn.get(position - 1).getLink();
						gotoShareFragment(link);
					}
				}
			}
		});
	}

	private void gotoShareFragment(String link) {
		Bundle bundle = new Bundle();
		bundle.putString("URL", link);
		ShareFragment fragment = new ShareFragment();
		fragment.setArguments(bundle);
		pushFragment(ActivitiesFragment.this, fragment);

	}

	/**
	 * A new adapter is built on every switch; an unknown key leaves adapter null, so the list
	 * shows nothing.
	 */
	private void setDataByType(String type) {
		PromotionAdapter adapter = null;
		if (type.equals("all")) {
			adapter = new PromotionAdapter(getActivity(), listP);
		} else if (type.equals("wait")) {
			adapter = new PromotionAdapter(getActivity(), listWait);
		} else if (type.equals("in")) {
			adapter = new PromotionAdapter(getActivity(), listIn);
		} else if (type.equals("over")) {
			adapter = new PromotionAdapter(getActivity(), listOver);
		}
		listView.setAdapter(adapter);
	}

	/**
	 * Lists change only when the reply's "suc" flag is true and "data" is present; otherwise every
	 * list stays as it was.
	 */
	private void loadActivity() {
		HttpHelper.getInstance().getActivity(new MyHttpCallBack() {
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				if (obj.get("suc").getAsBoolean()) {
					JsonArray data = obj.get("data").getAsJsonArray();
					if (data != null) {
						DbUtils db = DbUtils.create(getActivity());
						listP = new ArrayList<PromotionModel>();
						for (JsonElement e : data) {
							JsonObject o = (JsonObject) e;
							PromotionModel model = new PromotionModel();
							// JSON nulls leave the model field unset, so a promotion without a
							// link has a null link and its tap opens nothing.
							if (!o.get("id").isJsonNull()) {
								model.setId(o.get("id").getAsString());
							}
							if (!o.get("start_time").isJsonNull()) {
								model.setStart_time(o.get("start_time")
										.getAsString());
							}
							if (!o.get("end_time").isJsonNull()) {
								model.setEnd_time(o.get("end_time")
										.getAsString());
							}
							if (!o.get("name").isJsonNull()) {
								model.setName(o.get("name").getAsString());
							}
							if (!o.get("intro").isJsonNull()) {
								model.setIntro(o.get("intro").getAsString());
							}
							if (!o.get("link").isJsonNull()) {
								model.setLink(o.get("link").getAsString());
							}
							listP.add(model);
							// Upsert by id: a row not found is inserted, an existing one updated;
							// a database error is printed and the loop goes on with the next
							// promotion.
							try {
								if (db.findById(PromotionModel.class,
										model.getId()) == null) {
									db.save(model);
								} else {
									db.update(model);
								}
							} catch (DbException ex) {
								ex.printStackTrace();
							}
						}
						// Grouping runs after the whole array is read, and the current tab is
						// redrawn so a tab picked during the request shows its own list.
						groupData(listP);
						setDataByType(type);
					}
				}
			}
		});
	}

	/**
	 * Relative to nowdate: start tomorrow goes to listWait, start yesterday with end tomorrow to
	 * listIn, end yesterday to listOver; unparsable times land in none of them but stay in listP.
	 */
	private void groupData(List<PromotionModel> input) {
		listWait = new ArrayList<PromotionModel>();
		listOver = new ArrayList<PromotionModel>();
		listIn = new ArrayList<PromotionModel>();
		Calendar date = Calendar.getInstance();
		for (int i = 0; i < input.size(); i++) {
			PromotionModel model = input.get(i);
			Date start;
			try {
				start = sdf.parse(model.getStart_time());
				Date end = sdf.parse(model.getEnd_time());
				if (start.after(nowdate)) {
					listWait.add(model);
				} else {
					if (nowdate.after(end)) {
						listOver.add(model);
					} else {
						listIn.add(model);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadActivity();
		listView.onRefreshComplete();
	}

	class PromotionAdapter extends BaseAdapter {
		private List<PromotionModel> data;
		private Context context;

		public PromotionAdapter(Context context, List<PromotionModel> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.fragment_customer_savemessage_listitem, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PromotionModel model = data.get(position);
			// Date-only pattern: parsing reads the leading date of a full date-time string and
			// ignores the rest, so rows show the range by day; a failed parse leaves the time text
			// empty.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date start = null, end = null;
			try {
				start = sdf.parse(model.getStart_time());
				end = sdf.parse(model.getEnd_time());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.tv_time.setText(start != null && end != null ? sdf.format(start)
					+ " - " + sdf.format(end) : "");
			holder.tv_message.setText(model.getName());
			holder.tv_time.setVisibility(View.VISIBLE);
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.tv_time)
			TextView tv_time;
			@ViewInject(R.id.tv_link)
			TextView tv_link;
			@ViewInject(R.id.tv_message)
			TextView tv_message;
		}

	}
}
