/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves: only what this app calls. */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

/**
 * A FrameLayout around one content view (a list): pulling the content down from its top opens the
 * header and, released far enough, calls onRefresh; pulling it up from its end (or a RecyclerView
 * scrolled to its end) opens the footer and calls onLoadMore. finishRefreshing/finishLoadmore close them.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private View mHeader;
    private final FrameLayout mFooter;
    private OnRefreshListener mListener;
    private final int mHeadHeight, mMaxHeadHeight, mBottomHeight, mMaxBottomHeight, mTouchSlop;
    private boolean mRefreshing, mLoading;
    private int mDragMode = IDLE;
    private float mDownY, mStartY, mHeadOffset, mBottomOffset;
    private ValueAnimator mHeadAnim, mBottomAnim;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHeadHeight = (int) (80 * density);
        mMaxHeadHeight = (int) (150 * density);
        mBottomHeight = (int) (60 * density);
        mMaxBottomHeight = (int) (120 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new BezierLayout(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        mFooter = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        int size = (int) (28 * density);
        mFooter.addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    public void setHeaderView(View header) {
        removeView(mHeader);
        mHeader = header;
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mHeadOffset, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefreshing() {
        mRefreshing = false;
        mHeadAnim = animate(mHeadAnim, mHeadOffset, 0, true);
    }

    public void finishLoadmore() {
        mLoading = false;
        mBottomAnim = animate(mBottomAnim, mBottomOffset, 0, false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {// reaching the end of the list loads more
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // In this stub, a RecyclerView scrolled to its end always starts a load-more,
                    // while TwinklingRefreshLayout does that only after setAutoLoadMore(true).
                    if (dy > 0 && !rv.canScrollVertically(1) && mDragMode == IDLE) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = IDLE;
                return true;// nothing under the finger took it: follow the move here
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == IDLE && !startDrag(ev.getY())) {
                    return true;
                }
                float dy = ev.getY() - mStartY;
                if (mDragMode == PULL_DOWN) {
                    setHeadOffset(Math.max(0, Math.min(mMaxHeadHeight, dy / 2)));
                } else {
                    setBottomOffset(Math.max(0, Math.min(mMaxBottomHeight, -dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode == PULL_DOWN) {
                    if (mHeadOffset >= mHeadHeight && mListener != null) {
                        startRefresh();
                    } else {
                        mHeadAnim = animate(mHeadAnim, mHeadOffset, 0, true);
                    }
                } else if (mDragMode == PULL_UP) {
                    if (mBottomOffset >= mBottomHeight && mListener != null) {
                        startLoadMore();
                    } else {
                        mBottomAnim = animate(mBottomAnim, mBottomOffset, 0, false);
                    }
                }
                mDragMode = IDLE;
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the finger moved past the slop and the content can't scroll that way. */
    private boolean startDrag(float y) {
        View content = content();
        if (mRefreshing || mLoading || content == null) {
            return false;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            mDragMode = PULL_DOWN;
        } else if (dy < -mTouchSlop && !content.canScrollVertically(1)) {
            mDragMode = PULL_UP;
        } else {
            return false;
        }
        mStartY = y;
        return true;
    }

    private void startRefresh() {
        if (mRefreshing || mLoading || mListener == null) {
            return;
        }
        mRefreshing = true;
        mHeadAnim = animate(mHeadAnim, mHeadOffset, mHeadHeight, true);
        mListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (mRefreshing || mLoading || mListener == null) {
            return;
        }
        mLoading = true;
        mBottomAnim = animate(mBottomAnim, mBottomOffset, mBottomHeight, false);
        mListener.onLoadMore(this);
    }

    private ValueAnimator animate(ValueAnimator old, float from, float to, final boolean head) {
        if (old != null) {
            old.cancel();
        }
        ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (head) {
                    setHeadOffset(value);
                } else {
                    setBottomOffset(value);
                }
            }
        });
        anim.start();
        return anim;
    }

    /**
     * Only the header's height and the content's shift change here, and the header itself is never
     * told how far it was pulled. The library instead passes an IHeaderView and calls it as the
     * pull, the refresh and the finish go on.
     */
    private void setHeadOffset(float offset) {
        mHeadOffset = offset;
        mHeader.getLayoutParams().height = (int) offset;
        mHeader.requestLayout();
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private void setBottomOffset(float offset) {
        mBottomOffset = offset;
        mFooter.getLayoutParams().height = (int) offset;
        mFooter.requestLayout();
        View content = content();
        if (content != null) {
            content.setTranslationY(-offset);
        }
    }

    /** The wrapped view: the child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    public interface OnRefreshListener {
        void onRefresh(TwinklingRefreshLayout refreshLayout);

        void onLoadMore(TwinklingRefreshLayout refreshLayout);
    }
}
