/*
 * Screen where the user types a client number and hands it back to the caller. Both bar actions
 * return it in the "number" extra with GlobalVariable.RESULT_CODE. Only the right action insists
 * that the field is not empty.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.GlobalVariable;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.utils.ALog;

/**
 * 客号填写界面
 */
public class ClientNumberActivity extends NavigationActivity {


    @Bind(R.id.et_number)
    EditText mEtNumber;


    @Override
    public void setContent() {
        super.setContent();
        setTitleName("客号");
        setRightName("完成");
        setRightColor(getResources().getColor(R.color.bar_border_color));
        View view = inFlater.inflate(R.layout.activity_client_number, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Blank input shows a toast and keeps the screen open; otherwise the text is returned and
        // the screen closes.
        if(!TextUtils.isEmpty(mEtNumber.getText())){
            // The class set on this Intent does not route it. setResult hands it to whichever
            // activity started this one, which reads the "number" extra.
            Intent intent = new Intent(ClientNumberActivity.this,BillingActivity.class);
            ALog.d("++++++"+mEtNumber.getText().toString());
            intent.putExtra("number", mEtNumber.getText().toString());
            setResult(GlobalVariable.RESULT_CODE, intent);
            finish();
        }else{
            Toast.makeText(ClientNumberActivity.this, "客号不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        // Returns the text even when it is empty. BillingActivity skips an empty number, so
        // leaving this way with a blank field changes nothing there.
        Intent intent = new Intent(ClientNumberActivity.this,BillingActivity.class);
        intent.putExtra("number", mEtNumber.getText().toString());
        setResult(GlobalVariable.RESULT_CODE, intent);
        finish();
    }


}
