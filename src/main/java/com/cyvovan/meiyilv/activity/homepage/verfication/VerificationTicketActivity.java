/*
 * Lets a salon user verify a coupon code typed on an on-screen keypad, for the platform named in
 * the launching intent. Pressing the verify key posts the code to a lookup endpoint; if the reply
 * marks the customer phone as incomplete, the activity switches into phone-entry mode and the next
 * verify press posts the saved code again with the typed phone. The lookup reply is copied into
 * fields that the single- or multi-ticket confirmation dialog reads, and confirming posts to a
 * check endpoint whose reply chooses a new-client or returning-client dialog. Several key presses
 * are also logged as rows in a local SQLite table.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.ConfirmVerificationTicketInfo;
import com.cyvovan.meiyilv.model.VerificationTicketInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.widget.dialog.CheckMostTicketDialog;
import com.cyvovan.meiyilv.widget.dialog.NewClientDialog;
import com.cyvovan.meiyilv.widget.dialog.RegularClientDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;

public class VerificationTicketActivity extends NavigationActivity {

    /**
     * Read from the "login" preferences (empty string if absent) and sent as "hid" with both
     * requests and to the history screen.
     */
    private String mUserId;
    /**
     * Opened and closed inside each saveStatistics call rather than held open.
     */
    private SQLiteDatabase dataBase;

    /**
     * Coupon code with spaces stripped, kept from the first verify press so the second press in
     * phone mode can send it again.
     */
    private String salesCode;
    /**
     * This field and the ones below are filled by queryTicketInfo from the lookup reply and read
     * by the confirmation dialogs.
     */
    private String name;
    private String price;
    private String phone;
    private String type;
    private String hairName;
    private String shopName;
    private String verifyCount;
    /**
     * "1" means the phone in the lookup reply is complete; any other value asks the user to type
     * the phone.
     */
    private String isNumber;
    /**
     * Intent extra; "0", "1" and "2" pick the title, and the raw value is sent with both requests.
     */
    private String platform;
    /**
     * True while the field expects a phone number instead of a coupon code; set by an
     * incomplete-phone lookup and cleared when a later lookup reaches a dialog.
     */
    private boolean isInputPhone = false;

    /**
     * Holds the coupon code or, in phone mode, the phone number; the watcher inserts spaces that
     * onClick strips before sending.
     */
    @Bind(R.id.et_ticket_input)
    EditText mEtTicketInput;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    /**
     * The digit and point buttons only append characters through onClick; bt_hx starts the lookup.
     */
    @Bind(R.id.bt0)
    Button mBt0;
    @Bind(R.id.bt1)
    Button mBt1;
    @Bind(R.id.bt2)
    Button mBt2;
    @Bind(R.id.bt3)
    Button mBt3;
    @Bind(R.id.bt4)
    Button mBt4;
    @Bind(R.id.bt5)
    Button mBt5;
    @Bind(R.id.bt6)
    Button mBt6;
    @Bind(R.id.bt7)
    Button mBt7;
    @Bind(R.id.bt8)
    Button mBt8;
    @Bind(R.id.bt9)
    Button mBt9;
    @Bind(R.id.bt_point)
    Button mBtPoint;
    @Bind(R.id.bt_hx)
    Button mBtHx;

    @Override
    public void setContent() {
        // Adds the "验券记录" right-hand action, then binds the fields below against the inflated
        // keypad layout.
        super.setContent();
        setRightName("验券记录");
        View view = inFlater.inflate(R.layout.verification_ticket_fragment,null);
        navigationContent.addView(view);
        ButterKnife.bind(this,view);
    }

    @Override
    public void initData() {
        super.initData();
        // mUserId, platform and the title are set here; a missing or unknown platform leaves the
        // base title unchanged.
        mUserId = getSharedPreferences("login",MODE_PRIVATE).getString("uid", "");
        platform = getIntent().getStringExtra("platform");
        if (!TextUtils.isEmpty(platform)){
            if (platform.equals("0")){
                setTitleNameAndHelp("微商城验券");
            }else if (platform.equals("1")){
                setTitleNameAndHelp("美团/点评验券");
            }else if (platform.equals("2")){
                setTitleNameAndHelp("糯米验券");
            }
        }

        // Input comes from the on-screen keys, so the soft keyboard is hidden after the field is
        // prepared.
        initHxEditText();
        hideKeyboard(this);

    }

    /**
     * Sets the delete icon for the current text, shows the code hint and installs the watcher that
     * adds spaces and toggles the icon.
     */
    private void initHxEditText() {
        String sales_code = mEtTicketInput.getText().toString();
        if (sales_code.length() > 0){
            mIvDelete.setVisibility(View.VISIBLE);
        }else {
            mIvDelete.setVisibility(View.GONE);
        }
        setHintSize("请输入券号");
        mEtTicketInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // insert a space after every group of four characters
                int sMark = s.length();
                // The space is added when the length is 4, 9, 14 and so on: length 4 gives zMark 0
                // and "1234" becomes "1234 "; length 9 gives 5 and "1234 5678" becomes "1234 5678
                // ". Lengths 0 to 3 give negative remainders and add nothing.
                int zMark = sMark-4;
                if (zMark%5==0){
                    // setText runs this watcher again with length 5, where zMark is 1, so only one
                    // space is added; the cursor is then moved to the end.
                    mEtTicketInput.setText(s+" ");
                    mEtTicketInput.setSelection(mEtTicketInput.getText().toString().length());
                }

                // Reads the field again because the block above may have changed it.
                String sales_code = mEtTicketInput.getText().toString();
                if (sales_code.length() > 0){
                    mIvDelete.setVisibility(View.VISIBLE);
                }else {
                    mIvDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    // 查询券信息
    private void queryTicketInfo(final String sales_code,final String inputPhone){
        // The typed phone is not part of this request; it is only handed to the dialogs as
        // incomplete_mobile and from there to the check request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("sales_code",sales_code);
        params.addBodyParameter("hid",mUserId);
        params.addBodyParameter("platform",platform);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,"http://www.salon.example/index.php?controller=app_check&action=get_service_info",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                final VerificationTicketInfo info = gson.fromJson(result,VerificationTicketInfo.class);
                String code = info.getCode();
                // Any code other than "0" is treated as a found ticket; "0" only shows the server
                // message.
                if (!code.equals("0")){
                    name = info.getData().getName();
                    hairName = info.getData().getHair_name();
                    price = info.getData().getPrice();
                    phone = info.getData().getMobile();
                    type = info.getData().getType();
                    shopName = info.getData().getShop_name();
                    verifyCount = info.getData().getVerifyCount();
                    isNumber = info.getData().getIs_number();// 判断电话是否完整
                    // "1" :完整 ； "0" : 不完整
                    if (isNumber.equals("1") || isInputPhone ){// 号码是完整的
                        // Cleared so the next verify press reads a new coupon code; when
                        // isInputPhone was already set, the dialog opens whatever isNumber says.
                        isInputPhone = false;
                        // 判断券是单张还是多张
                        if (verifyCount.equals("0") || verifyCount.equals("1")){
                            // A count of "0" or "1" uses the single dialog and always confirms one
                            // ticket; for example "3" opens the counter dialog instead, allowing 1
                            // to 3.
                            singleTicketDialog(sales_code,phone,inputPhone,"1");
                        }else {
                            moreTicketDialog(sales_code,phone,inputPhone,verifyCount);
                        }
                    }else {// 不完整
                        // Enters phone mode: the field is emptied for the phone and salesCode
                        // keeps the code from this press for the resend.
                        isInputPhone = true;
                        mEtTicketInput.setText("");
                        setHintSize("请输入手机号");
                    }
                }else {
                    Toast.makeText(VerificationTicketActivity.this,info.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed lookup only logs; the field, the hint and the phone-mode flag stay as
                // they were.
                ALog.i("券号查询失败" +s+e.getMessage());
            }
        });
    }


    // 确认验券
    private void confirmCheckoutTicket(String sales_code, String intact_mobile, String incomplete_mobile, String verify_count) {
        // intact_mobile is the phone from the lookup reply and incomplete_mobile is the typed
        // phone or "", and both are always sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("sales_code",sales_code);
        params.addBodyParameter("hid",mUserId);
        params.addBodyParameter("platform",platform);
        params.addBodyParameter("intact_mobile",intact_mobile);
        params.addBodyParameter("incomplete_mobile",incomplete_mobile);
        params.addBodyParameter("verifyCount",verify_count);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,"http://www.salon.example/index.php?controller=app_check&action=check_code",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                ConfirmVerificationTicketInfo info = gson.fromJson(result,ConfirmVerificationTicketInfo.class);
                // The field and hint are reset for any parsed reply before its code is checked,
                // and the success log line is written either way.
                mEtTicketInput.setText("");
                setHintSize("请输入券号");
                ALog.i("验券成功");
                // Only "1" is success; num "1" means a new client, any other num is the visit
                // count shown as "第N次" in the returning-client dialog.
                if (info.getCode().equals("1")){
                    String num = info.getNum();// 判断是不是新客户
                    String storeName = info.getAlert1();
                    if (num.equals("1")){
                        newClientDialog(storeName);
                    }else {
                        RegularClientDialog(storeName,num,info.getData().getUser_id(),info.getData().getManage_id());
                    }
                }else {
                    Toast.makeText(VerificationTicketActivity.this,info.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure also resets the field to code entry and asks the user to
                // verify again.
                mEtTicketInput.setText("");
                setHintSize("请输入券号");
                ALog.i("验券失败" + e.getMessage());
                Toast.makeText(VerificationTicketActivity.this,"验券失败，请重新验证",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows project, platform and price, with Confirm sending the check and Cancel clearing the
     * field; it is not cancelable, so only those buttons close it.
     */
    private void singleTicketDialog(final String sales_code, final String intact_mobile, final String incomplete_mobile, final String verify_count) {
        final CheckMostTicketDialog dialog = new CheckMostTicketDialog(this);
        dialog.setTvProject(name);// 项目名称
        dialog.setTvPlatform(type);// 券平台
        dialog.setTvMoney(price+"元");
        // Shows the phone from the lookup when present, otherwise the typed one.
        if (!TextUtils.isEmpty(intact_mobile)){
            dialog.setTvPhone("客户手机:"+intact_mobile);
        }else {
            dialog.setTvPhone("客户手机:"+incomplete_mobile);
        }
        dialog.setConfirmClickListener(new CheckMostTicketDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                dialog.dismiss();
                // Dismissed before the request; verify_count here is the "1" passed by
                // queryTicketInfo.
                confirmCheckoutTicket(sales_code,intact_mobile,incomplete_mobile,verify_count);
            }
        });
        dialog.setCancleClickListener(new CheckMostTicketDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                dialog.dismiss();
                mEtTicketInput.setText("");
                setHintSize("请输入券号");
            }
        });
        dialog.setCancelable(false).show();
    }

    private void moreTicketDialog(final String sales_code, final String intact_mobile, final String incomplete_mobile, final String verify_count) {
        final CheckMostTicketDialog dialog = new CheckMostTicketDialog(this);
        // Switches the shared dialog to show the ticket counter used by the listeners below.
        dialog.setIsMoreTicket();
        dialog.setTvProject(name);// 项目名称
        dialog.setTvPlatform(type);// 券平台
        dialog.setTvMoney(price + "元");
        if (!TextUtils.isEmpty(intact_mobile)) {
            dialog.setTvPhone("客户手机:" + intact_mobile);
        } else {
            dialog.setTvPhone("客户手机:" + incomplete_mobile);
        }
        dialog.setTvTotalTicket("顾客该套餐共" + verify_count + "张可验证");
        dialog.setReduceClickListener(new CheckMostTicketDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                String ticketCount = dialog.getTvTicketNumber();
                int num = Integer.parseInt(ticketCount);
                // The counter never goes below 1; at 1 a reduce press is ignored.
                if (num > 1) {
                    num -= 1;
                    dialog.setTvTicketNumber(num + "");
                }
            }
        });
        dialog.setAddClickListener(new CheckMostTicketDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                String ticketCount = dialog.getTvTicketNumber();
                int num = Integer.parseInt(ticketCount);
                // The counter never exceeds verify_count: with "3" and a shown "1", two add
                // presses reach "3" and a third is ignored; an empty count ignores every add
                // press.
                if (!TextUtils.isEmpty(verify_count)) {
                    int total = Integer.parseInt(verify_count);
                    if (num < total) {
                        num += 1;
                        dialog.setTvTicketNumber(num + "");
                    }
                }

            }
        });
        dialog.setConfirmClickListener(new CheckMostTicketDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                dialog.dismiss();
                // Sends the number chosen on the counter, not the total the customer holds.
                String verifyCount1 = dialog.getTvTicketNumber();
                confirmCheckoutTicket(sales_code, intact_mobile, incomplete_mobile, verifyCount1);
            }
        });
        dialog.setCancleClickListener(new CheckMostTicketDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                dialog.dismiss();
                mEtTicketInput.setText("");
                setHintSize("请输入券号");
            }
        });
        dialog.setCancelable(false).show();

    }

    /**
     * One-button notice for a new client showing the store name from the reply's alert1.
     */
    private void newClientDialog(String storeName){
        final NewClientDialog dialog = new NewClientDialog(this);
        dialog.setStoreName(storeName);
        dialog.setConfirmClickListener(new NewClientDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false).show();
    }

    /**
     * Shows the visit count; the record button opens the customer's spending history with the user
     * and manage ids from the check reply.
     */
    private void RegularClientDialog(String storeName, String num, final String userId, final String manageId){
        final RegularClientDialog dialog = new RegularClientDialog(this);
        dialog.setStoreName(storeName);
        dialog.setComeNumber("第" + num + "次");
        dialog.setRecordClickListener(new RegularClientDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                dialog.dismiss();
                // The tap is logged before the history screen opens.
                saveStatistics("verificateinput","customerrecord");
                // 顾客消费记录页面
                Intent intent = new Intent(VerificationTicketActivity.this,ClientCostRecordActivity.class);
                intent.putExtra("user_id",userId);
                intent.putExtra("manage_id",manageId);
                startActivity(intent);
            }
        });
        dialog.setConfirmClickListener(new RegularClientDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                // Logged before the dialog closes.
                saveStatistics("verificateinput","know");
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false).show();
    }

    @OnClick({R.id.iv_delete,R.id.bt1,R.id.bt2,R.id.bt3,
            R.id.bt4,R.id.bt5,R.id.bt6,
            R.id.bt7,R.id.bt8,R.id.bt9,
            R.id.bt0,R.id.bt_point,R.id.bt_hx})
    public void onClick(View view){
        // Digits only append; point and delete also log a statistic row; bt_hx behaves by mode.
        switch (view.getId()){
            case R.id.iv_delete:
                saveStatistics("verificateinput","delete");
                cutTicketContent();
                break;
            case R.id.bt1:
                setTicketContent("1");
                break;
            case R.id.bt2:
                setTicketContent("2");
                break;
            case R.id.bt3:
                setTicketContent("3");
                break;
            case R.id.bt4:
                setTicketContent("4");
                break;
            case R.id.bt5:
                setTicketContent("5");
                break;
            case R.id.bt6:
                setTicketContent("6");
                break;
            case R.id.bt7:
                setTicketContent("7");
                break;
            case R.id.bt8:
                setTicketContent("8");
                break;
            case R.id.bt9:
                setTicketContent("9");
                break;
            case R.id.bt0:
                setTicketContent("0");
                break;
            case R.id.bt_point:
                saveStatistics("verificateinput","dot");
                setTicketContent(".");
                break;
            case R.id.bt_hx:
                if (isInputPhone){
                    saveStatistics("verificateinput","verificate");
                    // Example: "1234 5678 901" loses its spaces and is 11 characters, so it is
                    // sent with the salesCode saved on the first press; any other length shows a
                    // toast.
                    String phone = mEtTicketInput.getText().toString().replace(" ","");
                    ALog.i("券号" +salesCode);
                    if (TextUtils.isEmpty(phone)){
                        Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
                    }else if (phone.length() != 11){
                        Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    }else {
                        queryTicketInfo(salesCode,phone);
                    }
                }else {
                    // Saves the stripped code so a later phone-mode press can send it again.
                    salesCode = mEtTicketInput.getText().toString().replace(" ","");
                    if (TextUtils.isEmpty(salesCode)){
                        Toast.makeText(this,"请输入券号",Toast.LENGTH_SHORT).show();
                    }else {
                        queryTicketInfo(salesCode,"");
                    }
                }
                break;
        }
    }

    /**
     * The whole string is rebuilt and set, so the watcher reformats it; later presses append to
     * the end whatever the cursor position.
     */
    private void setTicketContent(String number){
        String str = mEtTicketInput.getText().toString();
        str +=number;
        mEtTicketInput.setText(str);
        mEtTicketInput.setSelection(str.length());
    }

    /**
     * trim drops a trailing space first, so deleting from "1234 " removes the space and the 4
     * together, giving "123".
     */
    private void cutTicketContent(){
        String str0 = mEtTicketInput.getText().toString().trim();
        if (str0.length()>0){
            String str1 = str0.substring(0,str0.length()-1);
            mEtTicketInput.setText(str1);
            mEtTicketInput.setSelection(str1.length());
        }
    }

    /**
     * Both prompts ("请输入券号" and "请输入手机号") go through here so the hint is always drawn at 25 dp,
     * the second span argument meaning density-independent units.
     */
    private void setHintSize(String content){
        SpannableString ss = new SpannableString(content);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(25,true);
        ss.setSpan(ass,0,ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtTicketInput.setHint(new SpannedString(ss));

    }

    /**
     * Uses the input field's window token, so it needs the field to be bound.
     */
    private void hideKeyboard(Activity activity) { //隐藏软键盘
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mEtTicketInput.getWindowToken(), 0);
            }
        }
    }

    // 保存统计信息
    private void saveStatistics(String p,String t){

        // Milliseconds since the epoch as a string; the first ten characters are whole seconds
        // while that value has 13 digits.
        String time = new Date().getTime()+"";
        dataBase = DataBaseUtils.getDataBase(this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
        // The type column always gets the literal "type"; p and t are passed as bind arguments
        // rather than joined into the SQL.
        dataBase.execSQL(sql,new Object[]{p,t,time.substring(0,10),"type"});
        dataBase.close();

    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        // The left navigation button closes this screen.
        finish();
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The right "验券记录" action logs a row and opens the verification history for this user id.
        saveStatistics("verificateinput","record");
        // 验券历史记录
        Intent intent = new Intent(VerificationTicketActivity.this,CheckTicketHistoryActivity.class);
        intent.putExtra("hid",mUserId);
        startActivity(intent);
    }

    @Override
    protected void onHelpClick(View v) {
        // Help keeps only the base behaviour.
        super.onHelpClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in setContent.
        ButterKnife.unbind(this);
    }
}
