/*
 * Shows the customer's head image in a screen with both shared bars hidden. initData loads the URL
 * from the inherited getmHead() into show1 through ImageLoader, and a tap anywhere on ll_click
 * pops the fragment.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowHeadImageFragment extends SubFragment {
    private ImageView show1;
    private LinearLayout ll_click;
    private MYLApplication mApplication;
    private AsyncHttpClient client = new AsyncHttpClient();
    private String userId;
    private String hid;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_show_head_image,null);
        show1 = (ImageView) v.findViewById(R.id.show1);
        ll_click = (LinearLayout) v.findViewById(R.id.ll_click);
        // The title is left empty because the top bar is hidden for this screen.
        title="";
        return v;
    }

    @Override
        protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // With both bars hidden, this tap handler is the only way out that the fragment itself
        // offers.
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);//tabbar
        setTopBarHidden(true);//topbar
        setTopBarShow(false);//是否显示标题
        setRightBarItemHidden(true);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
    @Override
    protected void initData() {
        super.initData();
        // The head value is handed to ImageLoader as an image URI without any check, so what it
        // loads depends entirely on what getmHead() returns.
        String head = getmHead();
        ImageLoader.getInstance().displayImage(head,show1);
    }

}
