/*
 * Pops up a list of proposal entries and opens MotionDetailsActivity for the entry that is tapped.
 * The caller passes the entries and a status string to setMotionDetailsListInfo. That method
 * builds the adapter and wires its item clicks. Each click passes the tapped entry's proposal and
 * record ids, plus the status, as extras. The nested adapter shows only the first four entries,
 * each as a numbered title with a time. The close icon dismisses the dialog.
 */
package com.cyvovan.meiyilv.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.score.motion.MotionDetailsActivity;
import com.cyvovan.meiyilv.model.MotionClientListInfo;
import com.cyvovan.meiyilv.utils.StaticUtils;

import java.util.List;

public class MotionDetailsListDialog extends BaseDialog {

    private ImageView mIvDelete;
    private RecyclerView mRecyclerView;

    public MotionDetailsListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogStyleId() {
        return R.style.common_dialog_style;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_motion_details_list, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_motion_details_list);
        mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Uses mRecyclerView, which is assigned in getView, so the dialog's view must already be built
     * or the field is still null.
     */
    public void setMotionDetailsListInfo(final List<MotionClientListInfo.DataEntity.ProposalListEntity.ProposalTimesListEntity> mList, final String type) {
        final MotionDetailsListAdapter adapter = new MotionDetailsListAdapter(context, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mRecyclerView.setAdapter(adapter);
        // The same mList backs both the adapter and this handler, so a tapped position indexes the
        // entry that was shown.
        adapter.setOnItemClickListener(new MotionDetailsListAdapter.OnDialogClickListener() {
            @Override
            public void onDialogClick(View view, int position) {
                StaticUtils.statistics("proposalfinished_list", "proposal_click", context);
                Intent mIntent = new Intent(context, MotionDetailsActivity.class);
                mIntent.putExtra("proposal_id", mList.get(position).getProposal_id());
                mIntent.putExtra("record_id", mList.get(position).getRecord_id());
                mIntent.putExtra("motion_status", type);
                context.startActivity(mIntent);
            }
        });
    }

    /**
     * Static, so it holds no reference to the dialog. It keeps the caller's list itself rather
     * than a copy, so outside changes appear on the next bind.
     */
    public static class MotionDetailsListAdapter extends RecyclerView.Adapter<MotionDetailsListAdapter.ViewHolder> {
        private List<MotionClientListInfo.DataEntity.ProposalListEntity.ProposalTimesListEntity> mData;

        private OnDialogClickListener mOnDialogClickListener;

        private Context mContext;

        public MotionDetailsListAdapter(Context context, List<MotionClientListInfo.DataEntity.ProposalListEntity.ProposalTimesListEntity> data) {
            this.mContext = context;
            this.mData = data;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            private TextView mTvTime;

            public ViewHolder(View v) {
                super(v);
                mTextView = (TextView) v.findViewById(R.id.tv_name);
                mTvTime = (TextView) v.findViewById(R.id.tv_time);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // create a new view
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_motion_details_list, viewGroup, false);
            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // A new listener is attached on every bind. setOnItemClickListener must be called
            // before any row is tapped, because the click calls the listener without a null check.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound.
                    mOnDialogClickListener.onDialogClick(viewHolder.itemView, position);
                }
            });
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            viewHolder.mTextView.setText("第" + mData.get(position).getTimes() + "次提案");
            viewHolder.mTvTime.setText(mData.get(position).getUtime());
        }

        // shows at most 4 entries
        @Override
        public int getItemCount() {
            // For example, seven entries give 4 rows, three give 3, and a null list gives 0.
            return mData != null ? (mData.size() > 4 ? 4 : mData.size()) : 0;
        }

        public void setOnItemClickListener(OnDialogClickListener listener) {
            this.mOnDialogClickListener = listener;
        }

        /**
         * Receives the row view and its adapter position.
         */
        public interface OnDialogClickListener {
            public void onDialogClick(View view, int position);
        }
    }
}
