/*
 * ListView with a footer holding fixed text that is shown only once the adapter's item count
 * indicates the last page has loaded. Every setter, and every change notification from the
 * registered adapter, calls updateFooter. updateFooter decides from the loaded count, totalSize
 * and, when auto-correction is on, pageSize.
 */
package aym.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页加载的ListView：记录每页条数和总条数，数据全部加载后在底部显示"已全部加载"。
 * <p/>
 * 开启当前页自动校正后，按已加载条数推算当前页：最后一页不满一页时也视为已全部加载(适用于总条数未知的情况)
 */
public class LoadMoreListView extends ListView {
    private int pageSize;
    private long totalSize;
    private boolean autoCorrectCurrentPage = false;
    /**
     * The caller's adapter is kept unwrapped, so getCount excludes the footer that ListView wraps
     * around it.
     */
    private ListAdapter dataAdapter;
    private TextView footerText;
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }

        @Override
        public void onInvalidated() {
            updateFooter();
        }
    };

    public LoadMoreListView(Context context) {
        super(context);
        initFooter();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    private void initFooter() {
        // 外面套一层，隐藏文字时底部不占高度
        LinearLayout footer = new LinearLayout(getContext());
        footerText = new TextView(getContext());
        footerText.setGravity(Gravity.CENTER);
        // 12dp of vertical padding, converted to pixels for the current screen density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setText("已全部加载");
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer is added from the constructor, so it precedes any setAdapter call; passing
        // false for isSelectable stops the footer from being selected or clicked.
        addFooterView(footer, null, false);
    }

    /**
     * @return 每页条数
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param pageSize 每页条数
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        updateFooter();
    }

    /**
     * 开启当前页自动校正
     * @param pageSize 每页条数
     */
    public void openAutoCorrectCurrentPage(int pageSize) {
        this.pageSize = pageSize;
        this.autoCorrectCurrentPage = true;
        updateFooter();
    }

    /**
     * 关闭当前页自动校正，只按总条数判断是否已全部加载
     */
    public void closeAutoCorrectCurrentPage() {
        this.autoCorrectCurrentPage = false;
        updateFooter();
    }

    /**
     * @param totalSize 总条数，0表示未知
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching from the previous adapter stops its changes from driving this footer.
        if (dataAdapter != null)
            dataAdapter.unregisterDataSetObserver(dataObserver);
        dataAdapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataObserver);
        super.setAdapter(adapter);
        updateFooter();
    }

    private void updateFooter() {
        if (footerText == null)
            return;
        int loaded = dataAdapter == null ? 0 : dataAdapter.getCount();
        boolean allLoaded = false;
        // An empty or missing adapter never shows the footer.
        if (loaded > 0) {
            // With a known total, for example totalSize 30, the footer shows once 30 or more items
            // are loaded.
            if (totalSize > 0)
                allLoaded = loaded >= totalSize;
            // A short page marks the end even when the total is unknown. With pageSize 10 and 25
            // items loaded, the remainder is 5, so everything counts as loaded; exactly 20 loaded
            // leaves the footer hidden.
            if (autoCorrectCurrentPage && pageSize > 0)
                allLoaded = allLoaded || loaded % pageSize != 0;
        }
        footerText.setVisibility(allLoaded ? View.VISIBLE : View.GONE);
    }
}
