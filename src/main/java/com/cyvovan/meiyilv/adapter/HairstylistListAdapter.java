/*
 * Feeds a RecyclerView with eight radio-button rows, each labelled with the same two-line styled
 * text. Selection lives in the static selectPosition. Binding checks only the row whose position
 * equals selectPosition. A row click hands the position to the registered OnItemClickListener,
 * then rebinds every row so the checked state is redrawn.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

// 理发师头像adapter
public class HairstylistListAdapter extends RecyclerView.Adapter<HairstylistListAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<String> mData = new ArrayList<String>();
    /**
     * Static, so one value is shared by all instances of this adapter and outlives any of them;
     * rows read it only while being bound.
     */
    public static int selectPosition = 0;//当前选中的position
    public HairstylistListAdapter(Context context) {
        mContext = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hairstylist_list, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // setOnItemClickListener must have been called before any row is clicked, since the
        // listener is invoked without a check; the full rebind after it lets a changed
        // selectPosition show on every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.itemView, position);
                notifyDataSetChanged();
            }
        });
        // The first span covers characters 0 to 4, "Lisa"; the line break plus "(4客)" is five more
        // characters, so the second span runs from 4 to the length of 9.
        String str = "Lisa" + "\n" + "(4客)";
        SpannableString span = new SpannableString(str);
        //改变名字的样式
        span.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 4, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        //改变副标题的样式，颜色和字体大小
        span.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 4, str.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mRb.setText(span, TextView.BufferType.SPANNABLE);
        // Registered before setChecked below so the background follows the state applied during
        // binding; CompoundButton calls it only on a real change, so a reused row that keeps its
        // state also keeps the background it already has.
        holder.mRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    holder.mRb.setBackgroundResource(R.drawable.selected_kuang_selected);
                }else {
                    holder.mRb.setBackgroundResource(R.drawable.selected_kuang);
                }

            }
        });
        if (selectPosition == position){
            holder.mRb.setChecked(true);
        }else {
            holder.mRb.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return 8;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private RadioButton mRb;
        public MyViewHolder(View root) {
            super(root);
            mRb = (RadioButton) root.findViewById(R.id.rb);
            AutoUtils.autoSize(root);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
