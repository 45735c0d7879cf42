/*
 * Builds the class-centre tab: a looping banner pager, a course list, a floating link image, a
 * sign-in button and a message red dot. At inflation it restores banner data saved as comma-joined
 * strings in the "ClassRoom" preferences so the pager can show something at once. It then reads
 * login values, may show a one-time WeChat binding prompt, and starts the index request. Each
 * onResume requests the index and the message count again and restarts the roll; the index
 * response replaces the six parallel banner lists, saves them back to preferences and rebuilds the
 * course list. The roll runs through handler, runnableTask and currentPosition: each tick advances
 * the position and the handler moves the pager and schedules the next tick 3 s later, while a
 * touch on a banner or onPause removes pending ticks.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.CommonUtils.HelperTools;
import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.other.HeadSlidActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.cyvovan.meiyilv.widget.dialog.WxBindHintDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课堂中心
 */
public class NewMyFragment extends SuperFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Assigned by findViewById in inflaterView; setNavigationBar registers the refresh listeners
     * on it.
     */
    @ViewInject(R.id.Commossion_pullToRefreshView)
    private PullToRefreshView mRefreshView;

    @ViewInject(R.id.progress_bar_rl)
    private ListView pull_listview;

    @ViewInject(R.id.new_mine_setting_rl)
    private RelativeLayout mSettingRl;

    @ViewInject(R.id.new_mine_setting_rl)
    private RelativeLayout rl_baodjf;

    private Context context = getActivity();
    /**
     * The single roll tick reused by every postDelayed; handler.removeCallbacksAndMessages(null)
     * cancels it.
     */
    private RunnableTask runnableTask = new RunnableTask();

    /**
     * Banner image URLs. The size of this list drives the page modulo, the dot count and whether
     * rolling happens. The five lists below are parallel to it: the same index refers to the same
     * banner, since inits fills all six in one pass over the response.
     */
    private List<String> imageUrl = new ArrayList<>();
    private List<String> share_titleUrl = new ArrayList<>();
    private List<String> share_contentUrl = new ArrayList<>();
    private List<String> share_linkUrl = new ArrayList<>();
    private List<String> share_imageUrl = new ArrayList<>();
    /**
     * Page link for each banner, saved under the preference key "titleUrl" and read from the
     * response field "link".
     */
    private List<String> titleUrl = new ArrayList<>();
    private static final String TAG = "NewMyFragment";
    /**
     * Virtual page index into the pager's huge page range; ticks increment it and user swipes
     * overwrite it.
     */
    private int currentPosition = 0;

    /**
     * Dot views of the page most recently built by initDot.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * One client is shared by the index, message-count and sign-in requests.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Replaced wholesale by each index response; the course adapter and click handlers read these
     * fields, so they always see the latest response.
     */
    private List<JsonMap<String, Object>> banner_list = new ArrayList<>();
    private List<JsonMap<String, Object>> video_list = new ArrayList<>();
    private List<JsonMap<String, Object>> link_free = new ArrayList<>();
    private List<JsonMap<String, Object>> my_course = new ArrayList<>();
    private RelativeLayout progress_bar_rl;
    private ScrollView scroll_view;
    private ImageView img_float;

    /**
     * Order matters here: views are bound, cached banners restored and login values read before
     * wxBindDialog and the requests, which use those values.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ALog.i("-------------------------------------------");
        View view = inflater.inflate(R.layout.fragment_class_room, null);
        mRefreshView = (PullToRefreshView) view.findViewById(R.id.Commossion_pullToRefreshView);
        pull_listview = (ListView) view.findViewById(R.id.pull_listview);
        img_float = (ImageView) view.findViewById(R.id.img_float);
        progress_bar_rl = (RelativeLayout) view.findViewById(R.id.progress_bar_rl);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        scroll_view.fullScroll(ScrollView.FOCUS_UP);
        lv_mylistview = (ListView) view.findViewById(R.id.lv_mylistview);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
        iv_reddot = (ImageView) view.findViewById(R.id.iv_reddot);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        ll_mycourse = (LinearLayout)view.findViewById(R.id.ll_mycourse);
        iv_arrow = (ImageView)view.findViewById(R.id.iv_arrow);
        tv_more = (TextView)view.findViewById(R.id.tv_more);

        // Keeps the course list from taking focus inside the ScrollView.
        pull_listview.setFocusable(false);
        viewpager = (ViewPager) view.findViewById(R.id.vp);
        title = "课堂中心";
        // Cached banner values from the last index response. Each non-empty string is split on
        // commas into its list, for example "a,b" becomes two entries, so the pager can show
        // banners before the network answers.
        SharedPreferences sp = getActivity().getSharedPreferences("ClassRoom", getActivity().MODE_PRIVATE);
        String image = sp.getString("imageUrl", "");
        String link = sp.getString("titleUrl", "");
        String share_title = sp.getString("share_title", "");
        String share_content = sp.getString("share_content", "");
        String share_link = sp.getString("share_link", "");
        String share_image = sp.getString("share_image", "");

        if (!image.equals(null) && image != "") {
            String[] type = image.split(",");
            for (String i : type) {
                imageUrl.add(i);
            }
        }
        if (!link.equals(null) && !link.equals("")) {
            String[] type1 = link.split(",");
            for (String i : type1) {
                titleUrl.add(i);
            }
        }
        if (!share_title.equals(null) && !share_title.equals("")) {
            String[] type2 = share_title.split(",");
            for (String i : type2) {
                share_titleUrl.add(i);
            }
        }
        if (!share_content.equals(null) && !share_content.equals("")) {
            String[] type3 = share_content.split(",");
            for (String i : type3) {
                share_contentUrl.add(i);
            }
        }
        if (!share_link.equals(null) && !share_link.equals("")) {
            String[] type4 = share_link.split(",");
            for (String i : type4) {
                share_linkUrl.add(i);
            }
        }
        if (!share_image.equals(null) && !share_image.equals("")) {
            String[] type5 = share_image.split(",");
            for (String i : type5) {
                share_imageUrl.add(i);
            }
        }

        // uid, mobile and is_bind come from the login preferences; is_first defaults to true until
        // wxBindDialog writes false.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
        mUserId = sharedPreferences.getString("uid","");
        mobile = sharedPreferences.getString("mobile", "");
        isBind = sharedPreferences.getString("is_bind","");
        isFirst = sharedPreferences.getBoolean("is_first", true);
        // Needs isFirst and isBind, read just above.
        wxBindDialog();
        // inits sends the uid and mobile read above; its response arrives later, on the main
        // thread.
        inits();
        init();

        // Starts at the largest multiple of the banner count not above Integer.MAX_VALUE / 2, so
        // the first banner shows and there is room to swipe both ways: with 4 banners, 1073741823
        // % 4 = 3, giving 1073741820.
        if (imageUrl.size() > 0)
            currentPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageUrl.size();
        return view;
    }



    /**
     * Re-reads the uid, posts it to the notice-count endpoint and sets the red dot from the count;
     * a failed request leaves the dot as it was.
     */
    private void msgData() {
        sharedPreferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
        mUserId = sharedPreferences.getString("uid", "");
        String url = "https://www.server.example/index.php?controller=app_message_count&action=notice_int";
        RequestParams params = new RequestParams();
        params.put("hid",mUserId);

        client.post(url, params , new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String body = new String(bytes);
                // The count is read as an int from "data", then compared in its decimal string
                // form below.
                int msgNub = JsonParseHelper.getJsonMap(body).getInt("data");
                String num = ""+msgNub;
                Log.d("LUO","请求出来的消息条数--" + body);
                //如果返回消息条数是0，那么红点是不显示的，只要不是0，就在右上角显示小红点
                if (num.equals("0")){
                    iv_reddot.setVisibility(View.GONE);

                }else {
                    iv_reddot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Posts hid and mobile to the index endpoint. On success it replaces the banner, video and
     * link lists, saves the banners, hides the progress view and installs the course adapter and
     * click handlers. A failure does nothing, so the progress view stays.
     */
    private void inits() {

        String url = "https://www.server.example/index.php?controller=app_edu&action=index";
        RequestParams params = new RequestParams();
        params.put("hid", mUserId);
        params.put("mobile", mobile);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String body = new String(bytes);

                // Each call parses the body again and pulls one list from under "data".
                banner_list = (List<JsonMap<String, Object>>) JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "banner_list");
                video_list = (List<JsonMap<String, Object>>) JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "video_list");
                link_free = (List<JsonMap<String, Object>>) JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "link_free");
                // 轮播图存入ClassRoom，下次进入时显示
                if (getActivity() == null) return;
                // Reached only while the fragment is attached, since the preferences and views
                // below need the activity.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("ClassRoom", getActivity().MODE_PRIVATE).edit();
                // keys are response fields, names are the preference keys read in inflaterView,
                // and lists are the in-memory lists; the same index k ties them together, for
                // example field "link", preference "titleUrl", list titleUrl.
                String[] keys = {"image", "link", "title", "share_content", "share_link", "share_image"};
                String[] names = {"imageUrl", "titleUrl", "share_title", "share_content", "share_link", "share_image"};
                List[] lists = {imageUrl, titleUrl, share_titleUrl, share_contentUrl, share_linkUrl, share_imageUrl};
                // Recorded before the lists are cleared, to tell whether banners were already
                // showing from the cache.
                boolean shown = !imageUrl.isEmpty();
                for (int k = 0; k < keys.length; k++) {
                    String joined = "";
                    // Each list is cleared and refilled in banner order, so all six end up the
                    // same length.
                    lists[k].clear();
                    for (JsonMap<String, Object> banner : banner_list) {
                        // Values are joined with commas and no leading comma: two banners with
                        // links a and b are saved as "a,b".
                        joined += (joined.equals("") ? "" : ",") + banner.getStringNoNull(keys[k]);
                        lists[k].add(banner.getStringNoNull(keys[k]));
                    }
                    editor.putString(names[k], joined);
                }
                // commit writes synchronously, so the cache is on disk before the views update.
                editor.commit();
                // 首次进入时轮播图为空：本次的轮播图马上显示
                if (!shown) viewpager.setAdapter(myAdapter);
                JsonParseHelper.getJsonMap(body).getStringNoNull("is_get_credits");
                JsonParseHelper.getJsonMap(body).getStringNoNull("tip");
                // The progress view is hidden only after a successful response.
                progress_bar_rl.setVisibility(View.GONE);
                // Rows come from video_list, read at the time the list asks for a row.
                pull_listview.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return video_list.size();
                    }

                    @Override
                    public Object getItem(int i) {
                        return null;
                    }

                    @Override
                    public long getItemId(int i) {
                        return 0;
                    }

                    @Override
                    public View getView(int i, View view, ViewGroup viewGroup) {

                        // Rows are reused through the ViewHolder stored as the view's tag,
                        // avoiding repeated findViewById calls.
                        ViewHolder viewHolder = null;
                        if (view == null) {
                            view = View.inflate(getActivity(), R.layout.item_classroom, null);
                            viewHolder = new ViewHolder();
                            viewHolder.tv_word = ((TextView) view.findViewById(R.id.tv_word));
                            viewHolder.iv_picture = ((ImageView) view.findViewById(R.id.iv_picture));
                            viewHolder.iv_play = ((ImageView) view.findViewById(R.id.iv_play));
                            view.setTag(viewHolder);
                        } else {
                            viewHolder = (ViewHolder) view.getTag();
                        }

                        String images = video_list.get(i).getStringNoNull("image");
                        // Universal Image Loader fetches the cover asynchronously into the row's
                        // image view.
                        ImageLoader.getInstance().displayImage(images, viewHolder.iv_picture);

                        viewHolder.tv_word.setText(video_list.get(i).getStringNoNull("title"));
                        String course_cate = video_list.get(i).getString("course_cate");
                        // A course_cate of "1" makes the play icon visible.
                        if (course_cate.equals("1")){
                            viewHolder.iv_play.setVisibility(View.VISIBLE);
                        }
                        Log.d("LUO","课程类型==" + course_cate);

                        return view;
                    }
                });
                HelperTools.setListViewHeightBasedOnChildren2(pull_listview);

                // A tap opens HeadSlidActivity with the row's link and share fields; the position
                // i indexes video_list directly.
                pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                       String link_url = video_list.get(i).getStringNoNull("link");
                       String share_title = video_list.get(i).getStringNoNull("title");
                       String share_content = video_list.get(i).getStringNoNull("share_content");
                       String share_link = video_list.get(i).getStringNoNull("share_link");
                       String share_image = video_list.get(i).getStringNoNull("share_image");
                        Intent intent = new Intent(getActivity(), HeadSlidActivity.class);
                        intent.putExtra("url",link_url);
                        intent.putExtra("share_content", share_content);
                        intent.putExtra("share_title", share_title);
                        intent.putExtra("share_link", share_link);
                        intent.putExtra("share_image", share_image);
                        startActivity(intent);
                    }
                });

                // The floating image opens the first link_free entry with the same extras that the
                // course rows use.
                img_float.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty link_free makes the tap do nothing.
                        if (link_free == null || link_free.isEmpty()) return;
                        String link_url = link_free.get(0).getStringNoNull("link");
                        String share_title = link_free.get(0).getStringNoNull("title");
                        String share_content = link_free.get(0).getStringNoNull("share_content");
                        String share_link = link_free.get(0).getStringNoNull("share_link");
                        String share_image = link_free.get(0).getStringNoNull("share_image");
                        Intent intent = new Intent(getActivity(), HeadSlidActivity.class);
                        intent.putExtra("url",link_url);
                        intent.putExtra("share_content", share_content);
                        intent.putExtra("share_title", share_title);
                        intent.putExtra("share_link", share_link);
                        intent.putExtra("share_image", share_image);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    /**
     * Each resume re-fetches the index and the message count, restarts the roll that onPause
     * stopped, and keeps currentPosition in step with user swipes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Because inits also runs during inflation, the first resume triggers a second index
        // request.
        ALog.i("刷新");
        inits();
        msgData();
        startRoll();


        //轮播图左右滑动
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe updates the position so the next tick continues from the page the user
                // chose.
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    /**
     * 开始轮播图切换
     */
    public void startRoll() {
        // The first call creates the adapter and jumps to the starting position; later calls only
        // refresh the pages.
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            viewpager.setAdapter(myAdapter);
            // currentPosition is a virtual index; MyAdapter maps it to a banner with a modulo.
            viewpager.setCurrentItem(currentPosition);

        } else {
            myAdapter.notifyDataSetChanged();
        }
        //只有一张图时不轮播。
        if (imageUrl.size() != 1)
            handler.postDelayed(runnableTask, 3000);

    }

    //轮播图的触摸处理：按下暂停轮播，短按打开对应页面
    public void onTouchViewPager(View view, final int position) {
        // Each page gets its own listener, whose downX and downTime belong to that page.
        view.setOnTouchListener(new View.OnTouchListener() {
            //记录按下的X坐标
            private int downX;
            //记录按下的时间
            private long downTime;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 请求父控件不要拦截触摸事件
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //当手指按下的时候暂停轮播，移除所有的消息
                        handler.removeCallbacksAndMessages(null);
                        //记录按下的点x
                        downX = (int) event.getX();
                        downTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        // A tap is under 500 ms with under 30 px of horizontal travel. Down at x =
                        // 100 and up at x = 120 after 300 ms opens the page; up at x = 150 counts
                        // as a swipe and opens nothing.
                        if (System.currentTimeMillis() - downTime < 500 && Math.abs(downX - event.getX()) < 30) {
                            // position is the virtual page index; itemAt reduces it separately for
                            // each list.
                            String ss = itemAt(titleUrl, position);
                            String ss1 = itemAt(share_titleUrl, position);
                            final String ss2 = itemAt(share_imageUrl, position);
                            String ss3 = itemAt(share_contentUrl, position);
                            String ss4 = itemAt(share_linkUrl, position);

                            Intent intent = new Intent(getActivity(), HeadSlidActivity.class);
                            intent.putExtra("url",ss);
                            intent.putExtra("share_content",ss3);
                            intent.putExtra("share_title",ss1);
                            intent.putExtra("share_link",ss4);
                            intent.putExtra("share_image",ss2);
                            startActivity(intent);

                        }
                        // The roll restarts after every release, tap or swipe, since ACTION_DOWN
                        // removed the pending tick.
                        startRoll();
                        break;
                    // A cancelled gesture also restarts the roll, so it does not stay paused.
                    case MotionEvent.ACTION_CANCEL:
                        startRoll();
                        break;
                    default:
                        break;
                }
                // Returning true consumes the whole gesture, so this listener also receives the up
                // and cancel events.
                return true;
            }
        });
    }


    /**
     * Returns "" for an empty list, otherwise the entry at position modulo size; position
     * 1073741825 with 4 entries gives index 1.
     */
    private String itemAt(List<String> list, int position) {
        return list.isEmpty() ? "" : list.get(position % list.size());
    }

    /**
     * Removes every pending tick and message, stopping the roll while the tab is not visible;
     * onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    //圆形指示器
    private void initDot(LinearLayout dots_ll, int position) {
        // Each page rebuilds its own dot row, with one dot per banner.
        dots_ll.removeAllViews();
        viewList.clear();
        // The selected dot is the page's position modulo the banner count; with 4 banners, page
        // 1073741825 marks dot 1.
        if (imageUrl.size() > 0)
            position = position % imageUrl.size();
        for (int i = 0; i < imageUrl.size(); i++) {
            View view = new View(getActivity());
            if (i == position) {
                // 对应位置的Dot显示为选中状态
                view.setBackgroundResource(R.drawable.point_bg_enable);
            } else {
                // 未选中
                view.setBackgroundResource(R.drawable.point_bg_normal);
            }
            // LayoutParams sizes are raw pixels, so each dot is 6×6 px with 5 px margins on both
            // sides.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(6, 6);
            view.setLayoutParams(layoutParams);
            // 设置间距
            layoutParams.setMargins(5, 0, 5, 0);
            dots_ll.addView(view);
            viewList.add(view);
        }
    }

    //加载图片Url转换成网络位图
    public static Bitmap getHttpBitmap(String url) {
        // Runs the download on the calling thread and returns null when an IOException occurs.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            Log.d(TAG, url);
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // A connect timeout of 0 means the connection waits indefinitely.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Wires the sign-in button: it posts the uid to get_credits and reports the result.
     */
    private void init() {
        mUserId = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE).getString("uid", "");

        // Each tap sends a new request.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String url = "https://www.server.example/index.php?controller=app_edu&action=get_credits";
                RequestParams params = new RequestParams();
                params.put("hid", mUserId);
                client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String body = new String(bytes);
                        Log.d("LUO", body);

                        String status = JsonParseHelper.getJsonMap(body).getStringNoNull("is_get_credits");
                        String msg = JsonParseHelper.getJsonMap(body).getStringNoNull("msg");
                        String tip = JsonParseHelper.getJsonMap(body).getStringNoNull("tip");
                        // is_get_credits "1" shows the tip as a toast; any other value shows msg
                        // in the custom dialog.
                        if (status.equals("1")) {
                            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
                        } else {
                            dialog(msg);
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        Toast.makeText(getActivity(),"网络请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Shows an AlertDialog whose window content is replaced by the my_dialog7 layout showing msg.
     */
    private void dialog(final String msg) {
        ad = new AlertDialog
                .Builder(getActivity()).create();
        ad.show();

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
            }
        };
        timer.schedule(task, 2 * 100);


        // The layout is set on the window after show(), so it replaces the content the dialog
        // installed while showing.
        Window window = ad.getWindow();
        window.setContentView(R.layout.my_dialog7);
        TextView tv_jifen = (TextView) window.findViewById(R.id.tv_jifen);
        TextView tv_query = (TextView) window.findViewById(R.id.tv_query);
        tv_jifen.setText(msg);
        tv_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ad holds the most recent dialog; its button dismisses it.
                ad.dismiss();
            }
        });
    }



    /**
     * One roll tick: advances the position and sends an empty message, on whose delivery the
     * handler moves the pager and schedules the next tick.
     */
    class RunnableTask implements Runnable {
        public void run() {
            // The increment happens before the message, so handleMessage moves the pager to the
            // next page.
            currentPosition++;
            handler.obtainMessage().sendToTarget();
        }
    }



    /**
     * Fakes an endless loop by reporting Integer.MAX_VALUE pages and mapping each page to a banner
     * by modulo.
     */
    class MyAdapter extends PagerAdapter {

        @Override

        public int getCount() {
            // With this many pages, the middle starting position leaves room to roll in either
            // direction.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Inflates a new page each time. The image is position modulo the banner count and stays
         * blank when there are none; the page also gets its own dots and touch listener bound to
         * its virtual position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getActivity(), R.layout.layout_roll_view, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            //异步加载图片
            if (imageUrl.size() > 0){
                ImageLoader.getInstance().displayImage(imageUrl.get(position % imageUrl.size()), imageView);
            }
            TextView view1 = (TextView) view.findViewById(R.id.top_news_title);

            // 以下是关于每个指示点的处理
            LinearLayout dots_ll = (LinearLayout) view.findViewById(R.id.dots_ll);

            // Dots live inside each page, so every page draws the full indicator with its own dot
            // selected.
            initDot(dots_ll, position);

            //监听按pagerview的点击事件
            onTouchViewPager(view, position);

            ((ViewPager) container).addView(view);

            return view;
        }

        /**
         * Pages are not reused; a removed page is rebuilt by instantiateItem when it comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Null until the first startRoll creates it.
     */
    private MyAdapter myAdapter;
    /**
     * Bound to the looper of the thread that creates the fragment; each message moves the pager
     * and, through startRoll, schedules the next tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moving the pager fires onPageSelected, which writes the same position back.
            viewpager.setCurrentItem(currentPosition);
            startRoll();
        }
    };



    private ViewPager viewpager;
    @ViewInject(R.id.progress_bar_rl)
    private ListView lv_mylistview;
    private SharedPreferences sharedPreferences;
    private String mUserId;
    private String mUrl;
    private UserModel userM;

    private TextView tv_sign;
    private boolean isFirst;
    private AlertDialog ad;
    private String isBind;
    private String mobile;
    private RelativeLayout rl_more;
    private ImageView iv_reddot;
    private ImageView iv_message;
    private LinearLayout ll_mycourse;
    private ImageView iv_arrow;
    private TextView tv_more;
    private TextView tv_baojf1;
    private TextView tv_baojf2;


    /**
     * Hides the top bar and registers this fragment for both pull-to-refresh directions.
     */
    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTopBarHidden(true);
        // Both refresh callbacks complete at once, so pulling only resets the view without
        // reloading.
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

    }


    /**
     * Ends the footer refresh immediately, with no data loaded.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mRefreshView.onHeaderRefreshComplete();

    }

    /**
     * Holds one course row's views, stored as the row's tag.
     */
    public class ViewHolder {
        public TextView tv_word;
        public ImageView iv_picture;
        public ImageView iv_play;
    }
    public class ViewHolders{

        public TextView tv_title;
        public ImageView iv_course_icon;
        public TextView tv_time;
        public TextView tv_study;
        RelativeLayout rl_click_study;
    }
    private SQLiteDatabase dataBase;
    /**
     * Shows the binding prompt only when is_first is still true and is_bind is "0". is_first is
     * written false before the dialog shows, so it appears once.
     */
    private void wxBindDialog() {
        ALog.i("isFirst:" + isFirst);
        // TextUtils.isEmpty guards an empty is_bind before the comparison.
        if (isFirst && !TextUtils.isEmpty(isBind) && isBind.equals("0")) {
            SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            // commit writes the flag synchronously before the dialog shows.
            editor.putBoolean("is_first", false);
            editor.commit();
            ALog.i("绑定微信");
            final WxBindHintDialog dialog = new WxBindHintDialog(getActivity());
            dialog.setConfirmClickListener(new WxBindHintDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick() {
                    // Confirming logs a statistics row, then sends the WeChat authorization
                    // request through the application's API object.
                    dialog.dismiss();
                    statistics("college", "binding");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo"; // 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
                    req.state = "myl_wx";
                    MYLApplication.mWxApi.sendReq(req);
                }
            });
            dialog.setCancelable(false).show();
        }

    }

    //统计
    private void statistics(String pageNumber, String tag) {
        // The time is the millisecond count as a string cut to its first 10 characters, so a
        // 13-digit millisecond value keeps whole seconds.
        String time = ""+new Date().getTime();
        dataBase = DataBaseUtils.getDataBase(getActivity());
        String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // Every insert opens the database and closes it again straight away.
        dataBase.execSQL(sql3,new Object[]{pageNumber,tag,time.substring(0,10),"type"});
        dataBase.close();
    }

    /**
     * Empties the six banner lists when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        imageUrl.clear();
        share_titleUrl.clear();
        share_contentUrl.clear();
        share_linkUrl.clear();
        share_imageUrl.clear();
        titleUrl.clear();
    }
}
