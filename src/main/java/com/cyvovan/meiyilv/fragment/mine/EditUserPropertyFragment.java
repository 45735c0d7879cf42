/*
 * Edits one user property as free text, then saves it to the server and to the local database. The
 * property model comes in through the constructor, and initData builds the title from the model's
 * name and reads an optional "cannotnull" argument. initWidget prefills the input, and onResume
 * installs the save button in the top bar. On save, the text is written into the model and sent
 * with its property key over HTTP. Only a true "suc" reply updates the matching column of the
 * stored user row and pops the fragment.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.UserPropertyModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.cyvovan.meiyilv.widget.ClearableEditText;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("ValidFragment")
public class EditUserPropertyFragment extends SubFragment {


    private final String TAG = "EditUserPropertyFragment";


    @ViewInject(R.id.property_editText)
    private ClearableEditText editText;

    /**
     * Set in initData from the "cannotnull" argument, and false when the fragment has no
     * arguments. The save handler unboxes it to decide whether empty input is rejected.
     */
    private Boolean canNotBeNull;

    private UserPropertyModel userPropertyM;

    private View mFragmentView;

    /**
     * The model is passed in through the constructor instead of a Bundle, which is why the
     * ValidFragment lint check is suppressed on the class. The same instance is changed on save.
     */
    public EditUserPropertyFragment(UserPropertyModel userPropertyM) {
        super();
        this.userPropertyM = userPropertyM;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mFragmentView =inflater.inflate(R.layout.fragment_mine_edituserinfo_property, container, false);
        return mFragmentView;
    }

    @Override
    public void initData() {
        title = "编辑" + userPropertyM.getName();
        if (getArguments() == null) {
            canNotBeNull = false;
        } else {
            canNotBeNull = getArguments().getBoolean("cannotnull", false);
        }
        super.initData();
    }

    @Override
    protected void initWidget(View parentView) {
        editText.setText(userPropertyM.getContent());
        // Puts the cursor after the prefilled text, so typing appends to it instead of starting at
        // position 0.
        editText.setSelection(editText.getText().length());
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
    public void onResume() {
        super.onResume();
        setRightBarItem(R.drawable.save_btn);
        showRightBarItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Editable value = editText.getText();
                // When canNotBeNull is true, empty input only shows a toast naming the property
                // and nothing is sent. When it is false, an empty string is submitted.
                if (canNotBeNull && TextUtils.isEmpty(value)) {
                    CommonUtil.displayToast(EditUserPropertyFragment.this.getActivity(), userPropertyM.getName() + " 不能为空");
                } else {
                    hideKeyBoard();
                    final ProgressDialog dialog = CommonUtil.getprogress(EditUserPropertyFragment.this.getActivity(), "提交中...", true);
                    // The model is updated before the request is sent, so it keeps the new text
                    // even if the server reports failure.
                    userPropertyM.setContent(value.toString());
                    HttpHelper.getInstance().updateUserInfo(userPropertyM.getProperty(), userPropertyM.getContent(), new MyHttpCallBack() {

                        @Override
                        public void onJsonRet(JsonObject obj) {
                            // The reply must carry a boolean "suc". Only true leads to the
                            // database write and to leaving the screen.
                            Boolean suc = obj.get("suc").getAsBoolean();
                            if (suc) {
                                CommonUtil.displayToast(EditUserPropertyFragment.this.getActivity(), "更新成功");
                                // update database
                                DbUtils db = DbUtils.create(activity);
                                try {
                                    Table table = Table.get(db, OldEditUserInfoFragment.userM.getClass());
                                    // The column is the property key itself, and the row is chosen
                                    // by the primary key of the user model held by
                                    // OldEditUserInfoFragment. For example, property "x" gives
                                    // UPDATE <that table> SET x=? WHERE <id column>=?, bound to
                                    // the new content and that user's id.
                                    String sql = String.format("UPDATE %s SET %s=? WHERE %s=?", table.tableName, userPropertyM.getProperty(), table.id.getColumnName());
                                    db.execNonQuery(new SqlInfo(sql, userPropertyM.getContent(), table.id.getColumnValue(OldEditUserInfoFragment.userM)));
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }

                                EditUserPropertyFragment.this.popFragment();
                            } else {
                                CommonUtil.displayToast(EditUserPropertyFragment.this.getActivity(), "更新失败");
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Dismisses the progress dialog opened before the request. The null
                            // check guards against getprogress returning no dialog.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

}
