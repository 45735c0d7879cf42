/*
 * Edits one client attribute, chosen by the "key" extra: "birthday" opens a month-and-day picker
 * and "year" opens a year picker. The chosen value is turned into a display string with a label
 * appended in parentheses. For a year the label is an animal picked by year modulo 12; for a
 * birthday it is a sign picked by a month-day range. save posts the string under the same key to
 * the client update endpoint and closes the screen once the server reports status "1".
 */
package com.cyvovan.meiyilv.activity.client.info;

import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.ProgressUtils;
import com.cyvovan.meiyilv.widget.MonthAndDayPicker;
import com.cyvovan.meiyilv.widget.YearPicker;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientBirthdayActivity extends NavigationActivity {
    private String key;
    private String value;
    private String hid;
    private String clientId;
    private String xingzuo;
    private String year;
    private String shuxiang;
    /**
     * Parses "month-day" strings built in birthday(). dateToStr formats them back with the same
     * pattern.
     */
    private DateFormat formatDate;

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        clientId = getIntent().getStringExtra("client_id");
        key = getIntent().getStringExtra("key");
        value = getIntent().getStringExtra("value");
        formatDate = new SimpleDateFormat("MM-dd");
        // Any other key leaves the screen without a title or a picker. The key is also sent to the
        // server as the name of the field being updated.
        if (key.equals("birthday")) {
            setTitleName("生日");
            birthday();
        } else if (key.equals("year")) {
            setTitleName("年龄");
            age();
        }
    }

    private void age() {
        new YearPicker(ClientBirthdayActivity.this, 22,
                new YearPicker.OnDateSetListener() {
                    public void onDateSet(DatePicker startDatePicker,
                                          int startYear, int startMonthOfYear,
                                          int startDayOfMonth) {
                        // The cycle is anchored at 1900, which gives remainder 0. For example,
                        // 2000 gives (2000 - 1900) % 12 = 100 % 12 = 4, which selects "龙".
                        if ((startYear - 1900) % 12 == 0) {
                            shuxiang = "鼠";
                        } else if ((startYear - 1900) % 12 == 1) {
                            shuxiang = "牛";
                        } else if ((startYear - 1900) % 12 == 2) {
                            shuxiang = "虎";
                        } else if ((startYear - 1900) % 12 == 3) {
                            shuxiang = "兔";
                        } else if ((startYear - 1900) % 12 == 4) {
                            shuxiang = "龙";
                        } else if ((startYear - 1900) % 12 == 5) {
                            shuxiang = "蛇";
                        } else if ((startYear - 1900) % 12 == 6) {
                            shuxiang = "马";
                        } else if ((startYear - 1900) % 12 == 7) {
                            shuxiang = "羊";
                        } else if ((startYear - 1900) % 12 == 8) {
                            shuxiang = "猴";
                        } else if ((startYear - 1900) % 12 == 9) {
                            shuxiang = "鸡";
                        } else if ((startYear - 1900) % 12 == 10) {
                            shuxiang = "狗";
                        } else if ((startYear - 1900) % 12 == 11) {
                            shuxiang = "猪";
                        }
                        // The saved value has the form year followed by the animal, e.g.
                        // "2000(龙)".
                        String ageYear = startYear + "";
                        ageYear = ageYear + "(" + shuxiang + ")";
                        save(ageYear);
                    }
                }, 2000, 1, 1, false).show();
    }

    private void birthday() {
        new MonthAndDayPicker(ClientBirthdayActivity.this, 0,
                new MonthAndDayPicker.OnDateSetListener() {
                    public void onDateSet(DatePicker startDatePicker,
                                          int startYear, int startMonthOfYear,
                                          int startDayOfMonth) {
                        // The month (0-based, hence +1) is followed by the day padded to two
                        // digits, so the parsed number equals month * 100 + day. For example,
                        // March 5 gives "3" + "05" = 305, and December 25 gives 1225.
                        if (startDayOfMonth < 10) {
                            year = (startMonthOfYear + 1) + "0" + startDayOfMonth;
                        } else {
                            year = (startMonthOfYear + 1) + "" + startDayOfMonth;
                        }
                        int year_num = Integer.parseInt(year);
                        // Each branch covers an inclusive month*100+day range. The final else
                        // covers everything left over, i.e. 1222 to 1231 and 101 to 120. For
                        // example, 305 falls in 220..320, and both 1225 and 110 reach the else.
                        if (year_num >= 121 && year_num <= 219) {
                            xingzuo = "水瓶座";
                        } else if (year_num >= 220 && year_num <= 320) {
                            xingzuo = "双鱼座";
                        } else if (year_num >= 321 && year_num <= 420) {
                            xingzuo = "白羊座";
                        } else if (year_num >= 421 && year_num <= 521) {
                            xingzuo = "金牛座";
                        } else if (year_num >= 522 && year_num <= 621) {
                            xingzuo = "双子座";
                        } else if (year_num >= 622 && year_num <= 722) {
                            xingzuo = "巨蟹座";
                        } else if (year_num >= 723 && year_num <= 823) {
                            xingzuo = "狮子座";
                        } else if (year_num >= 824 && year_num <= 923) {
                            xingzuo = "处女座";
                        } else if (year_num >= 924 && year_num <= 1023) {
                            xingzuo = "天秤座";
                        } else if (year_num >= 1024 && year_num <= 1122) {
                            xingzuo = "天蝎座";
                        } else if (year_num >= 1123 && year_num <= 1221) {
                            xingzuo = "射手座";
                        } else {
                            xingzuo = "魔羯座";
                        }
                        // The unpadded "M-d" text is parsed and then re-formatted with "MM-dd",
                        // which pads both parts. For example, "3-5" becomes "03-05", and the saved
                        // value becomes "03-05(双鱼座)".
                        String date = (startMonthOfYear + 1) + "-" + startDayOfMonth;
                        Date dataString = null;
                        try {
                            dataString = formatDate.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String birthday = dateToStr(dataString);
                        birthday = birthday + "(" + xingzuo + ")";
                        save(birthday);
                    }
                }, 2000, 1, 1, false).show();
    }

    /**
     * Formats a Date as two-digit month and day, with the year dropped.
     */
    public static String dateToStr(Date dateDate) {
        String dateString;
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        dateString = formatter.format(dateDate);
        return dateString;
    }

    /**
     * Shows a progress dialog, which both callbacks dismiss. The request sends the hid and client
     * id from the intent, the original key and the new display string as "value".
     */
    private void save(String newValue) {
        ProgressUtils.showProgress(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("client_id", clientId);
        params.addBodyParameter("key", key);
        params.addBodyParameter("value", newValue);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.app-server.example/index.php?controller=app_client&action=client_update", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressUtils.dismissProgress();
                        String result = responseInfo.result;
                        ALog.i("result: " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(ClientBirthdayActivity.this, msg, Toast.LENGTH_SHORT).show();
                            // Any other status still shows the server's message, but the screen
                            // stays open so the user can pick again.
                            if (status.equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure the screen also stays open, and only a log line
                        // records the error.
                        ProgressUtils.dismissProgress();
                        ALog.i("请求失败" + e.getMessage() + "---" + s);
                    }
                });
    }

    @Override
    protected void onLeftClick(View view) {
        // The back button closes the screen without saving anything.
        super.onLeftClick(view);
        finish();
    }
}
