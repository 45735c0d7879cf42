/*
 * Feeds a RecyclerView with a fixed set of five rows, each holding one text view. Every row gets
 * the same text, a fixed prefix followed by the type string given to the constructor, so the
 * position does not change what is shown.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;

public class TargetResultAdapter extends RecyclerView.Adapter<TargetResultAdapter.ViewHolder> {

	private String type;
	
	static class ViewHolder extends RecyclerView.ViewHolder{
		public TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once here, when the holder is created, and reused each
            // time the row is rebound.
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
	private Context mContext;

    public TargetResultAdapter(Context context,String type) {
        mContext = context;
        this.type = type;
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but not attaching lets the row take the RecyclerView's layout
		// parameters while leaving the adding of the view to the RecyclerView.
		ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_target_result, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mTvTime.setText("3月24日"+type);
	}

	@Override
	public int getItemCount() {
		// The row count is fixed at 5 and does not depend on any data.
		return 5;
	}
}
