package com.cyvovan.meiyilv.CommonUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView：高度撑开显示全部条目
 */
public class ListViewForScrollViews extends ListView {

    public ListViewForScrollViews(Context context) {
        super(context);
    }

    public ListViewForScrollViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
