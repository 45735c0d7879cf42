/*
 * Shows a fixed list of three rows, each with a horizontal bar whose width grows with the row's
 * position, and forwards taps to two optional callbacks. Rows are inflated from item_project_list
 * and bound through MyViewHolder's annotated fields. onBindViewHolder sizes each bar from the
 * width passed to the constructor and attaches click handlers for whichever listeners are set at
 * that moment, so listeners must be registered before rows are bound.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.QueryTickHistoryInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询其他渠道的项目
 */
public class OtherProjectAdapter
        extends RecyclerView.Adapter<OtherProjectAdapter.MyViewHolder>
{
    private LayoutInflater mInflater;
    private List<QueryTickHistoryInfo.DataEntity> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener1; // 设置条目监听回调
    private OnItemClickListener mOnItemClickListener2; // 设置详情监听回调
    /**
     * Total width the bar sizes are derived from; each share is widthLength / 6 with the remainder
     * dropped.
     */
    private int widthLength;

    public OtherProjectAdapter(Context context, int widthLength)
    {
        mInflater = LayoutInflater.from(context);
        this.widthLength = widthLength;
    }

    @Override
    public OtherProjectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.item_project_list, parent, false);
        OtherProjectAdapter.MyViewHolder holder = new OtherProjectAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        // The cast requires v_length's parent to be a RelativeLayout; otherwise binding throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mVLength.getLayoutParams();
        // 条形宽度按位置取总宽度的 1/6、2/6、3/6
        if (position == 0)
        {
            lp.width = widthLength / 6;
        }
        else if (position == 1)
        {
            // Division happens before multiplication, so widthLength 100 gives 16 * 2 = 32 rather
            // than 33; with 600 the rows get 100, 200 and 300.
            lp.width = widthLength / 6 * 2;
        }
        else if (position == 2)
        {
            lp.width = widthLength / 6 * 3;
        }
        // Height -1 is MATCH_PARENT, so the bar fills its parent vertically, and the right margin
        // reserves one further sixth, e.g. 100 when widthLength is 600.
        lp.height = -1;
        lp.setMargins(0, 0, widthLength / 6, 0);
        holder.mVLength.setLayoutParams(lp);

        // The handler reports the whole row view together with the position captured when the row
        // was bound.
        if (mOnItemClickListener1 != null)
        {
            //为ViewHolder设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickListener1.onItemClick(holder.itemView, position);
                }
            });
        }

        // This second callback fires only for taps on the details area and receives mLlDetails
        // rather than the row.
        if (mOnItemClickListener2 != null)
        {
            //为ViewHolder设置点击事件
            holder.mLlDetails.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickListener2.onItemClick(holder.mLlDetails, position);
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // The row count is fixed at three regardless of mData, matching the three width cases in
        // onBindViewHolder.
        return 3;
    }

    /**
     * 自定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {

        @Bind(R.id.tv_kehao)
        TextView mTvKehao;
        @Bind(R.id.v_length)
        View mVLength;
        @Bind(R.id.rl_length)
        RelativeLayout mRlLength;
        @Bind(R.id.ll_details)
        LinearLayout mLlDetails;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            // Fills the @Bind fields from itemView before AutoUtils rescales the row's dimensions.
            ButterKnife.bind(this, itemView);
            AutoUtils.autoSize(itemView);
        }
    }


    /**
     * 创建条目点击事件接口
     */
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }


    /**
     * 设置条目点击回调监听
     *
     * @param mOnItemClickListener1
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener1)
    {
        // Only rows bound after this call get the handler, since handlers are attached in
        // onBindViewHolder.
        this.mOnItemClickListener1 = mOnItemClickListener1;
    }


    /**
     * Registers the callback for taps on a row's details area; like setOnItemClickListener, it
     * reaches only rows bound afterwards.
     */
    public void setOnDetailClickListener(OnItemClickListener mOnItemClickListener2)
    {
        this.mOnItemClickListener2 = mOnItemClickListener2;
    }
}
