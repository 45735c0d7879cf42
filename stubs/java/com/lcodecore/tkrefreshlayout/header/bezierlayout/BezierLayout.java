/* Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves: only what this app calls. */
package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A pull-down header: a wave drawn with a bezier curve that follows the header's height, and a
 * spinner that fades in as the header reaches its refresh height.
 */
public class BezierLayout extends FrameLayout {

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWave = new Path();
    private final ProgressBar mProgress;
    private final int mFullHeight;

    public BezierLayout(Context context) {
        this(context, null);
    }

    public BezierLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mFullHeight = (int) (80 * density);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2F2F2);
        mWavePaint.setColor(0xFFDDDDDD);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setAlpha(0f);
        int size = (int) (28 * density);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Here the spinner's alpha follows the view's own height; the library drives its header
        // from the refresh layout's pull callbacks instead.
        mProgress.setAlpha(Math.min(1f, h / (float) mFullHeight));
        mWave.reset();
        mWave.moveTo(0, 0);
        mWave.lineTo(w, 0);
        mWave.lineTo(w, h * 0.5f);
        mWave.quadTo(w / 2f, h * 1.5f, 0, h * 0.5f);// lowest point, in the middle, is the bottom edge
        mWave.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mWave, mWavePaint);
    }
}
