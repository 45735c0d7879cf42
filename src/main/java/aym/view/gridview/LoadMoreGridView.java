/*
 * Shows a grid by giving the list view superclass rows, each holding numColumns items from a
 * LoadMoreGridViewAdapter. Page size and total size are given in items, kept here, and passed up
 * as row counts rounded up. The column count is known only once an adapter is attached, so
 * settings made earlier are stored and replayed in setAdapter before the superclass gets the
 * adapter. Item clicks come from the adapter through two bridge callbacks into the standard
 * AdapterView listeners.
 */
package aym.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import aym.util.log.Log;
import aym.view.listview.LoadMoreListView;

public class LoadMoreGridView extends LoadMoreListView {
    /**
     * getClass dispatches on the runtime object even through super, so the tag is the simple name
     * of the actual class.
     */
    private final String TAG = super.getClass().getSimpleName();
    private LoadMoreGridViewAdapter adapter;
    private long totalSize;
    private int pageSize_G;// 每页的元素个数，按列数换算成行数交给父类
    private boolean autoCorrectCurrentPage = false;
    /**
     * Zero until an adapter is attached; while it is zero, the size setters only store their
     * values.
     */
    private int numColumns;
    private int rowBGResId;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Forwards the adapter's item click to the AdapterView listener, passing the item index as
     * both position and id.
     */
    private LoadMoreGVOnItemClickListener listener2 = new LoadMoreGVOnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(LoadMoreGridView.this, view,
                        position, position);
        }

    };
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private LoadMoreGVOnItemLongClickListener listener3 = new LoadMoreGVOnItemLongClickListener() {

        @Override
        public void onItemLongClick(View view, int position) {
            if (onItemLongClickListener != null)
                onItemLongClickListener.onItemLongClick(LoadMoreGridView.this,
                        view, position, position);
        }
    };

    public LoadMoreGridView(Context context) {
        super(context);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getPageSize() {
        return pageSize_G;
    }

    /**
     * Rounds up to whole rows: 10 items over 3 columns gives 10 % 3 = 1, so 10 / 3 + 1 = 4 rows
     * per page.
     */
    @Override
    public void setPageSize(int pageSize) {
        this.pageSize_G = pageSize;
        if (this.numColumns > 0)
            if (pageSize % this.numColumns == 0)
                super.setPageSize(this.pageSize_G / this.numColumns);
            else
                super.setPageSize(this.pageSize_G / this.numColumns + 1);
    }

    /**
     * Stores the item count and the flag even without columns, so setAdapter can reopen the mode
     * later; rows are rounded up as in setPageSize.
     */
    @Override
    public void openAutoCorrectCurrentPage(int pageSize) {
        this.pageSize_G = pageSize;
        this.autoCorrectCurrentPage = true;
        if (this.numColumns > 0) {
            if (pageSize % this.numColumns == 0)
                super.openAutoCorrectCurrentPage(this.pageSize_G
                        / this.numColumns);
            else
                super.openAutoCorrectCurrentPage(this.pageSize_G
                        / this.numColumns + 1);
        }
    }

    /**
     * Rounds up the same way: 9 items over 3 columns gives 3 rows, and 10 gives 4.
     */
    @Override
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        if (this.numColumns > 0)
            if (totalSize % this.numColumns == 0)
                super.setTotalSize(this.totalSize / this.numColumns);
            else
                super.setTotalSize(this.totalSize / this.numColumns + 1);
    }

    @Override
    public void closeAutoCorrectCurrentPage() {
        this.autoCorrectCurrentPage = false;
        super.closeAutoCorrectCurrentPage();
    }

    public void setRowBGResId(int rowBGResId) {
        this.rowBGResId = rowBGResId;
        if (this.adapter != null) {
            this.adapter.setRowBGResId(rowBGResId);
        }
    }

    /**
     * Order matters: numColumns must be read before the page and total sizes are replayed, since
     * the row conversion is skipped while it is zero.
     */
    public void setAdapter(LoadMoreGridViewAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            setAdapterListener();
            this.numColumns = adapter.getNumColumns();
            // Auto-correct wins over a plain page size, and a page size of zero is not replayed.
            if (this.autoCorrectCurrentPage == true)
                openAutoCorrectCurrentPage(this.pageSize_G);
            else if (this.pageSize_G > 0)
                setPageSize(this.pageSize_G);
            if (this.totalSize != 0l)
                setTotalSize(totalSize);
            if (rowBGResId != 0)
                adapter.setRowBGResId(rowBGResId);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null)
            super.setAdapter(null);
        else {
            // An adapter that is not a LoadMoreGridViewAdapter fails the cast, is logged, and
            // leaves the view with no adapter.
            try {
                LoadMoreGridViewAdapter nadapter = (LoadMoreGridViewAdapter) adapter;
                setAdapter(nadapter);
            } catch (Exception e) {
                Log.e(TAG, "adapter不适配，请确定adapter类型为 ListToGridAdapter");
                super.setAdapter(null);
            }
        }

    }

    /**
     * With no adapter attached this only stores the listener; setAdapterListener hooks up the
     * bridge once an adapter arrives.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (this.adapter != null) {
            this.adapter.setOnItemClickListener(listener2);
        }
    }

    @Override
    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        if (this.adapter != null) {
            this.adapter.setOnItemLongClickListener(listener3);
        }
    }

    private void setAdapterListener() {
        if (this.adapter != null) {
            if (onItemClickListener != null) {
                this.adapter.setOnItemClickListener(listener2);
            }
            if (onItemLongClickListener != null) {
                this.adapter.setOnItemLongClickListener(listener3);
            }
        }
    }

}
