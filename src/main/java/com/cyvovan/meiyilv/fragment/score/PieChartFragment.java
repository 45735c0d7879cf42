/*
 * Shows a stylist's monthly commission and service figures as a pie chart with rank text and month
 * navigation. loadPieData requests one yyyy-MM month and folds each returned list into a
 * "price:ratio;price:ratio" string on two RankModel objects, type 0 for commission and type 1 for
 * service. It upserts both into the xUtils database under an MD5 of user id, month and type, then
 * calls setPieData. setPieData fills the label, total and rank, loadChart picks centre text and
 * colour, and the three-argument setPieData splits the stored string back into slices. Arrows
 * shift the month, a centre tap toggles type without a network call, and a "refresh_score"
 * broadcast reloads everything.
 */
package com.cyvovan.meiyilv.fragment.score;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.RankModel;
import com.cyvovan.meiyilv.model.StatModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PieChartFragment extends SuperFragment {
    @ViewInject(R.id.mchart)
    private PieChart mchart;

    /**
     * Both are created on the first successful response and reused for later months; while null,
     * setPieData and loadChart show "--" placeholders and a grey ring.
     */
    private RankModel commissionRankM, serviceRankM;

    @ViewInject(R.id.datePickerTextView)
    private TextView datePickerTextView;

    @ViewInject(R.id.circleCenterLayout)
    private LinearLayout circleCenterLayout;

    @ViewInject(R.id.checkCommissionTotalTextView)
    private TextView checkCommissionTotalTextView;

    @ViewInject(R.id.CheckCommissionLayout)
    private RelativeLayout CheckCommissionLayout;

    @ViewInject(R.id.dateLeftArrow_imgview)
    private ImageView dateLeftArrow_imgview;

    @ViewInject(R.id.dateRightArrow_imgview)
    private ImageView dateRightArrow_imgview;

    @ViewInject(R.id.tv_rank)
    private TextView tv_rank;

    /**
     * Formats the month label shown above the chart.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Produces the yyyy-MM key sent to the server, stored as the RankModel month and passed on to
     * CommissionFragment.
     */
    private SimpleDateFormat dateMonthFormat;

    /**
     * The month being viewed; only its year and month matter, since every use goes through one of
     * the two month formats.
     */
    private Date currentDate;

    private View pieChartFragment;

    /**
     * 收益类型
     * 0：佣金
     * 1：服务项目
     */
    private int type;

    /**
     * Also used as the page name for the analytics start and end calls.
     */
    private String TAG = "PieChartFragment";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The formats and currentDate are set here so they already exist when initData calls
        // loadPieData.
        pieChartFragment = inflater.inflate(R.layout.fragment_score, null);
        title = "佣金";
        dateFormat = new SimpleDateFormat("yyyy年MM月",
                Locale.CHINA);
        dateMonthFormat = new SimpleDateFormat("yyyy-MM",
                Locale.CHINA);
        currentDate = new Date();
        return pieChartFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy; the pair must stay balanced or
        // unregisterReceiver throws for an unknown receiver.
        activity.registerReceiver(mReceiver, new IntentFilter("refresh_score"));
        // An empty no-data text keeps the chart blank until the first response arrives.
        mchart.setNoDataText("");
        showBackItem();

        loadPieData(currentDate);
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);
        setTopBarHidden(false);
        setTopBarShow(true);
    }

    @OnClick({R.id.dateLeftArrow_imgview, R.id.dateRightArrow_imgview,
            R.id.CheckCommissionLayout, R.id.circleCenterLayout})
    private void gotoTotalFragment(View view) {
        switch (view.getId()) {
            case R.id.dateLeftArrow_imgview:// 左侧日期箭头点击事件
                Calendar calLast = Calendar.getInstance(Locale.CHINA);
                calLast.setTime(currentDate);
                // 时间推到前一个月
                calLast.add(Calendar.MONTH, -1);
                currentDate = calLast.getTime();
                loadPieData(currentDate);
                break;
            case R.id.dateRightArrow_imgview://右侧日期箭头点击事件
                Calendar calNext = Calendar.getInstance(Locale.CHINA);
                calNext.setTime(currentDate);
                // 时间推到下一个月
                calNext.add(Calendar.MONTH, 1);
                currentDate = calNext.getTime();
                loadPieData(currentDate);
                break;
            case R.id.circleCenterLayout:
                //饼图中心点击
                type = 1 - type;
                setPieData();
                MobclickAgent.onEvent(getActivity(), "center_yongjin_count");
                break;
            case R.id.CheckCommissionLayout:
                // Opens the detailed commission list for the month currently shown, passed as a
                // yyyy-MM string under "month".
                CommissionFragment commission = new CommissionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", "detailed");
                bundle.putString("month", dateMonthFormat.format(currentDate));
                commission.setArguments(bundle);
                pushFragment(this, commission);
                MobclickAgent.onEvent(getActivity(), "detail_yongjin_list");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot fire into a destroyed
        // fragment.
        activity.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the overall stats and loads the calendar's current month, but leaves
            // currentDate unchanged, so the label still comes from the previously selected month.
            if (intent.getAction().equals("refresh_score")) {
                loadStatData();
                loadPieData(new Date());
            }
        }
    };

    /**
     * Fetches overall score stats, tags them with the logged-in user id and writes them as one row
     * per user: saved when no row with that id exists, updated otherwise.
     */
    private void loadStatData() {
        HttpHelper.getInstance().getScoreStatWithFinishedBlock(new MyHttpCallBack() {
            @Override
            public void onJsonRet(JsonObject obj) {
                if (obj.get("suc").getAsBoolean() && obj.get("data") != null) {
                    JsonObject data = obj.get("data").getAsJsonObject();
                    StatModel statM = new Gson().fromJson(data, StatModel.class);
                    if (statM != null) {
                        statM.setUser_id(ResHelper.getInstance(getActivity()).getUserid());
                        DbUtils db = DbUtils.create(getActivity());
                        try {
                            // The user id serves as the lookup key, which is what makes the
                            // save-or-update choice below work.
                            StatModel statTempM = db.findById(StatModel.class, statM.getUser_id());
                            if (statTempM == null)
                                db.save(statM);
                            else
                                db.update(statM);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    private void loadPieData(Date date) {
        // Final so the callback can stamp the models with the month that was requested.
        final String month = dateMonthFormat.format(date);
        HttpHelper.getInstance().getfenyongStat(month, new MyHttpCallBack() {
            @Override
            public void onJsonRet(JsonObject obj) {
                /*
	    		    "fenyong":"333",
	                "fenyong_list":[
	                                {
	                                "price":"11",
	                                "ratio":"10",
	                                }
	                                ],
	                "f_rank":"1",
	                "service":"333",
	                "service_list":[
	                                {
	                                "price":"11",
	                                "ratio":"10",
	                                }
	                                ],
	                "s_rank":"1"
	            */
                Log.e(TAG, "加载饼图数据 " + month);
                // Nothing is stored or redrawn unless "suc" is true and a "data" member is
                // present.
                if (obj.get("suc").getAsBoolean() && obj.get("data") != null) {
                    JsonObject data = obj.get("data").getAsJsonObject();
                    DbUtils db = DbUtils.create(getActivity());
                    if (commissionRankM == null)
                        commissionRankM = new RankModel();
                    // The user id is set before the id hash is computed, because the hash depends
                    // on it.
                    commissionRankM.setUser_id(ResHelper.getInstance(getActivity()).getUserid());
                    commissionRankM.setMonth(month);
                    commissionRankM.setTotal(data.get("fenyong").getAsString());
                    commissionRankM.setRank(data.get("f_rank").getAsString());
                    JsonArray cArray = data.get("fenyong_list").getAsJsonArray();
                    String clist = "";
                    if (cArray != null) {
                        for (JsonElement ele : cArray) {
                            JsonObject o = (JsonObject) ele;
                            // Commission entries with a ratio of zero or less are skipped; e.g.
                            // [{price 11, ratio 10}, {price 5, ratio 0}] gives ";11:10", trimmed
                            // to "11:10".
                            float ratio = Float.parseFloat(o.get("ratio").getAsString());
                            if (ratio <= 0) {
                                continue;
                            } else {
                                clist += ";" + o.get("price").getAsString() + ":" + o.get("ratio").getAsString();
                            }
                        }
                        if (clist.length() > 0) {
                            // Drops the leading ';' left by the loop; an empty string stays empty.
                            clist = clist.substring(1);
                        }
                    }
                    commissionRankM.setList(clist);
                    commissionRankM.setType(0);
                    // The id is the MD5 of user id, month and type concatenated, so each user,
                    // month and type pair maps to exactly one row.
                    commissionRankM.setId(CommonUtil.getMD5String(commissionRankM.getUser_id() +
                            commissionRankM.getMonth() +
                            commissionRankM.getType()));
                    // 添加一个过滤器
                    Selector where = Selector.from(RankModel.class).where("id", "=", commissionRankM.getId());
                    List<RankModel> list;
                    try {
                        // An existing row with this id is updated, otherwise a new one is saved; a
                        // DbException is only printed, and the chart is still drawn from the
                        // in-memory model.
                        list = db.findAll(where);
                        if (list != null && list.size() > 0) {
                            db.update(commissionRankM);
                        } else {
                            db.save(commissionRankM);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // The same steps are repeated for the service figures under type 1.
                    if (serviceRankM == null)
                        serviceRankM = new RankModel();
                    serviceRankM.setUser_id(ResHelper.getInstance(getActivity()).getUserid());
                    serviceRankM.setMonth(month);
                    serviceRankM.setTotal(data.get("service").getAsString());
                    serviceRankM.setRank(data.get("s_rank").getAsString());
                    cArray = data.get("service_list").getAsJsonArray();
                    clist = "";
                    if (cArray != null) {
                        for (JsonElement ele : cArray) {
                            JsonObject o = (JsonObject) ele;
                            // Unlike the commission list, service entries are kept even when their
                            // ratio is zero.
                            clist += ";" + o.get("price").getAsString() + ":" + o.get("ratio").getAsString();
                        }
                        if (clist.length() > 0) {
                            clist = clist.substring(1);
                        }
                    }
                    serviceRankM.setList(clist);
                    serviceRankM.setType(1);
                    serviceRankM.setId(CommonUtil.getMD5String((serviceRankM.getUser_id() +
                            serviceRankM.getMonth() +
                            serviceRankM.getType())));


                    // 添加一个过滤器
                    where = Selector.from(RankModel.class).where("id", "=", serviceRankM.getId());
                    try {
                        list = db.findAll(where);
                        if (list != null && list.size() > 0) {
                            db.update(serviceRankM);
                        } else {
                            db.save(serviceRankM);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // The chart is drawn from the in-memory models, not from the rows just
                    // written.
                    setPieData();
                }
            }
        });
    }

    private void setPieData() {
        // The label comes from currentDate, not from the month of the response just handled.
        datePickerTextView.setText(dateFormat.format(currentDate));
        if (commissionRankM == null)
            checkCommissionTotalTextView.setText("--");
        else
            checkCommissionTotalTextView.setText("￥" + commissionRankM.getTotal());
        // The rank line follows the selected type: commission rank for 0, service rank for 1.
        if (type == 0) {
            if (commissionRankM == null)
                tv_rank.setText("在发型师中排在第--位,加油噢~");
            else
                tv_rank.setText("在发型师中排在第" + commissionRankM.getRank() + "位,加油噢~");
        } else {
            if (serviceRankM == null)
                tv_rank.setText("在发型师中排在第--位,加油噢~");
            else
                tv_rank.setText("在发型师中排在第" + serviceRankM.getRank() + "位,加油噢~");
        }

        loadChart();
    }

    /**
     * The chart is reconfigured on every render: a hole at 50 percent of the radius, a white
     * transparent circle, touch rotation and a one-second spin animation.
     */
    private void loadChart() {
        mchart.setDrawHoleEnabled(true);
        mchart.setHoleColorTransparent(false);

        mchart.setDescription("");

        mchart.setTransparentCircleColor(Color.WHITE);
        mchart.setHoleRadius(50f);
        mchart.setTransparentCircleRadius(6f);

        mchart.setDrawCenterText(true);

        mchart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mchart.setRotationEnabled(true);

        // spin animation
        mchart.animateY(1000, Easing.EasingOption.EaseInOutQuad);


        Legend l = mchart.getLegend();
        // The legend is hidden because every slice uses a single colour and slice labels carry the
        // prices.
        l.setEnabled(false);
        if (type == 0) {
            // Commission counts as empty when its list string is empty, while service counts as
            // empty when its total is "0"; both empty cases fall back to light grey.
            if (commissionRankM == null || TextUtils.isEmpty(commissionRankM.getList())) {
                mchart.setCenterText("当月验证金额\n --元");
                setPieData(commissionRankM, "", R.color.light_gray);
            } else {
                mchart.setCenterText("当月验证金额\n " + commissionRankM.getTotal() + "元");
                setPieData(commissionRankM, "", R.color.app_color);
            }
        } else {
            if (serviceRankM == null || serviceRankM.getTotal().equals("0")) {
                mchart.setCenterText("当月验证项目数\n --个");
                setPieData(serviceRankM, "", R.color.light_gray);
            } else {
                mchart.setCenterText("当月验证项目数\n " + serviceRankM.getTotal() + "个");
                setPieData(serviceRankM, "", R.color.radio_button_selected_color);
            }
        }

    }

    /**
     * 设置显示的数据
     *
     * @param rankM   数据
     * @param unit    单位
     * @param colorId 颜色
     */
    private void setPieData(RankModel rankM, String unit, int colorId) {
        // Builds one slice per "price:ratio" token, where the ratio is the slice value and the
        // price plus unit is its label.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        int count = 0;
        if (rankM == null || TextUtils.isEmpty(rankM.getList())) {//无数据
            // With no data, a single slice of value 1 at index 0 draws a full grey ring.
            yVals1.add(new Entry(1, 0));
            xVals.add("");
            count = 1;
        } else {
            // For "11:10;20:30" the tokens are "11:10" and "20:30", giving slice values 10 at
            // index 0 and 30 at index 1 with labels "11" and "20".
            String[] tokens = rankM.getList().split(";");
            count = tokens.length;
            for (int i = 0; i < count; i++) {
                String[] prices = tokens[i].split(":");
                yVals1.add(new Entry(Float.parseFloat(prices[1]), i));
            }
            String[] mParties = new String[tokens.length];
            int k = 0;
            for (String s : tokens) {
                String[] prices = s.split(":");
                mParties[k++] = prices[0] + unit;
            }
            for (int i = 0; i < count; i++) {
                // mParties has exactly count entries, so the modulo always equals i.
                xVals.add(mParties[i % mParties.length]);
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals1, null);
        // A single slice gets no gap, so the ring is drawn unbroken.
        if (count <= 1)
            dataSet.setSliceSpace(0f);
        else
            dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Only one colour is given, so every slice shares it and the slice space is all that
        // separates them.
        colors.add(getResources().getColor(colorId));


        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        // PercentFormatter shows each slice's share of the total, so 10 and 30 display as 25 % and
        // 75 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // In the empty case the value text takes the slice colour, so its percentage blends into
        // the ring; otherwise it is white on the coloured slices.
        if (rankM == null || TextUtils.isEmpty(rankM.getList()))
            data.setValueTextColor(getResources().getColor(colorId));
        else
            data.setValueTextColor(Color.WHITE);

        mchart.setData(data);

        // undo all highlights
        mchart.highlightValues(null);

        // Forces a redraw with the new data.
        mchart.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visit is counted as one page view under TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


}
