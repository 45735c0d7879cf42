/*
 * Turns a flat list of item maps into rows of numColumns item views for LoadMoreGridView. getCount
 * reports rows, and getView builds or recycles a horizontal LinearLayout whose children come from
 * the superclass getView for each flat item index. Each child carries its column index as its view
 * id, so a recycled row finds it with findViewById and rebinds it. Slots past the end of the data
 * get an invisible view so every row keeps equal column widths. Each visible child gets click
 * handlers that report its flat index.
 */
package aym.view.gridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import aym.view.listview.SimpleAsyImgAdapter;

import java.util.List;
import java.util.Map;

public class LoadMoreGridViewAdapter extends SimpleAsyImgAdapter {
    private Context context;
    private List<? extends Map<String, ?>> data;
    private int numColumns;
    private int rowBGResId;
    private LoadMoreGVOnItemClickListener onItemClickListener;
    private LoadMoreGVOnItemLongClickListener onItemLongClickListener;

    public LoadMoreGridViewAdapter(Context context,
                                   List<? extends Map<String, ?>> data, int resource, String[] from,
                                   int[] to, int defaultImgResource, int numColumns) {
        super(context, data, resource, from, to, defaultImgResource);
        this.context = context;
        this.data = data;
        this.numColumns = numColumns;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setRowBGResId(int rowBGResId) {
        this.rowBGResId = rowBGResId;
    }

    /**
     * Rounds up and needs numColumns above zero: 7 items over 3 columns gives 7 / 3 + 1 = 3 rows,
     * and empty data gives 0.
     */
    @Override
    public int getCount() {
        return (data.size() % this.numColumns == 0) ? data.size()
                / this.numColumns : data.size() / this.numColumns + 1;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout v;
        int cposition;
        View vv;
        int i;
        // Every child gets the same weight, so the columns split the row width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0F;
        if (convertView == null) {
            v = new LinearLayout(this.context);
            for (i = 0; i < this.numColumns; i++) {
                // Flat item index of this column: row 2, column 1 with 3 columns gives 3 * 2 + 1 =
                // 7.
                cposition = this.numColumns * position + i;
                if (cposition >= data.size()) {
                    // 空位用占位视图填充并隐藏，保持每行列宽一致
                    vv = super.getView(0, null, parent);
                    // Using the column index as the id lets the recycled-row branch find this
                    // child with findViewById.
                    vv.setId(i);
                    vv.setVisibility(View.INVISIBLE);
                } else {
                    vv = super.getView(cposition, null, parent);
                    vv.setId(i);
                    vv.setVisibility(View.VISIBLE);
                    itemAddlistener(vv, cposition, cposition);
                }
                v.addView(vv, lp);
            }
        } else {
            v = (LinearLayout) convertView;
            // A recycled row is refilled in place, and each column's old child is passed to the
            // superclass as the convertView.
            for (int p = 0; p < this.numColumns; p++) {
                cposition = this.numColumns * position + p;
                vv = v.findViewById(p);
                if (cposition >= data.size()) {
                    // Adds a child when the recycled row has none for this column.
                    if (vv == null) {
                        vv = super.getView(0, null, parent);
                        vv.setId(p);
                        v.addView(vv, lp);
                    } else {
                        vv = super.getView(0, vv, parent);
                        vv.setId(p);
                    }
                    vv.setVisibility(View.INVISIBLE);
                } else {
                    if (vv == null) {
                        vv = super.getView(cposition, null, parent);
                        vv.setId(p);
                        v.addView(vv, lp);
                        vv.setVisibility(View.VISIBLE);
                    } else {
                        vv = super.getView(cposition, vv, parent);
                        vv.setVisibility(View.VISIBLE);
                    }
                    // Rebinding is needed because the row may have shown other items before, and
                    // the old handlers would report their indices.
                    itemAddlistener(vv, cposition, cposition);
                }
            }
        }
        // Zero means no row background, and a failing resource is ignored.
        if (rowBGResId != 0) {
            try {
                v.setBackgroundResource(rowBGResId);
            } catch (Exception e) {
            }
        }
        return v;
    }

    /**
     * The handlers capture the flat index but read the listener fields at click time, so listeners
     * set after binding still fire. Long clicks always return true, consuming the event even when
     * no listener is set.
     */
    private void itemAddlistener(final View v, final int cposition, long id) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, cposition);
                }
            }

        });
        v.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, cposition);
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(LoadMoreGVOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(
            LoadMoreGVOnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
