/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves: only what this app calls. */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * A pie (or ring, with the hole) chart: one slice per entry, its arc proportional to the value, in the data
 * set's colours; the values (and x labels) written on the slices, the centre text in the hole, the legend
 * and the description below. Dragging turns the pie when rotation is enabled.
 */
public class PieChart extends View {

    private final float mDensity;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mOuter = new RectF();
    private final RectF mInner = new RectF();
    private final Legend mLegend = new Legend();

    private PieData mData;
    private String mNoDataText = "No chart data available.";
    private String mDescription = "";
    private String mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private float mPhase = 1f;
    private float mTouchStartAngle;
    private ValueAnimator mAnimator;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColorTransparent(boolean transparent) {
        mHoleTransparent = transparent;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie's radius (drawn if > hole). */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Clears any highlighted slice (null is the only value this app passes). */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    /** Grows the slices from nothing to their size. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                return easing == null ? t : easing.getInterpolation(t);
            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhase = 0f;
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mPhase = 1f;
        }
        super.onDetachedFromWindow();
    }

    private boolean hasData() {
        return mData != null && mData.getDataSet() != null && mData.getDataSet().getValueSum() > 0;
    }

    private float legendHeight() {
        return mLegend.isEnabled() ? 20 * mDensity : 0;
    }

    /** Centre x, centre y and radius of the pie. */
    private float[] circle() {
        float offset = (hasData() ? mData.getDataSet().getSelectionShift() : 0) * mDensity + 4 * mDensity;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight();
        return new float[]{getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.max(0, Math.min(w, h) / 2 - offset)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(12 * mDensity);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        float[] c = circle();
        float cx = c[0], cy = c[1], r = c[2];
        float holeR = mDrawHole ? r * mHoleRadius / 100f : 0f;
        mOuter.set(cx - r, cy - r, cx + r, cy + r);
        mInner.set(cx - holeR, cy - holeR, cx + holeR, cy + holeR);

        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getEntries();
        float sum = set.getValueSum();
        float space = entries.size() > 1 ? set.getSliceSpace() : 0f;
        float angle = mRotationAngle;
        float[] mids = new float[entries.size()];
        float[] sweeps = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / sum * 360f * mPhase;
            sweeps[i] = sweep;
            mids[i] = angle + sweep / 2;
            float drawSweep = sweep - space;
            if (drawSweep > 0) {
                mSlicePaint.setColor(set.getColor(i));
                buildSlice(cx, cy, angle + space / 2, drawSweep, holeR > 0);
                canvas.drawPath(mPath, mSlicePaint);
            }
            angle += sweep;
        }

        if (mDrawHole) {
            if (mTransparentCircleRadius > mHoleRadius) {
                float tcR = r * mTransparentCircleRadius / 100f;
                mSlicePaint.setColor(mTransparentCircleColor);
                mSlicePaint.setAlpha(100);
                mSlicePaint.setStyle(Paint.Style.STROKE);
                mSlicePaint.setStrokeWidth(tcR - holeR);
                canvas.drawCircle(cx, cy, (tcR + holeR) / 2, mSlicePaint);
                mSlicePaint.setStyle(Paint.Style.FILL);
                mSlicePaint.setAlpha(255);
            }
            if (!mHoleTransparent) {
                mSlicePaint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, holeR, mSlicePaint);
            }
        }

        drawValues(canvas, cx, cy, r, holeR, mids, sweeps);
        drawCenterText(canvas, cx, cy, holeR);
        drawLegendAndDescription(canvas, set);
    }

    /** One slice as a wedge, or as a piece of ring when there is a hole. */
    private void buildSlice(float cx, float cy, float start, float sweep, boolean ring) {
        mPath.reset();
        if (sweep >= 359.99f) {
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addOval(mOuter, Path.Direction.CW);
            if (ring) {
                mPath.addOval(mInner, Path.Direction.CW);
            }
            return;
        }
        mPath.setFillType(Path.FillType.WINDING);
        mPath.arcTo(mOuter, start, sweep, true);
        if (ring) {
            mPath.arcTo(mInner, start + sweep, -sweep, false);
        } else {
            mPath.lineTo(cx, cy);
        }
        mPath.close();
    }

    private void drawValues(Canvas canvas, float cx, float cy, float r, float holeR, float[] mids, float[] sweeps) {
        List<Entry> entries = mData.getDataSet().getEntries();
        List<String> xVals = mData.getXVals();
        float textSize = mData.getValueTextSize() * mDensity;
        float labelR = holeR > 0 ? (r + holeR) / 2 : r * 0.64f;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(mData.getValueTextColor());
        for (int i = 0; i < entries.size(); i++) {
            // Slices under 8 degrees get no value or label in this stub, while the library writes
            // one on every slice.
            if (sweeps[i] < 8f) {
                continue;
            }
            double rad = Math.toRadians(mids[i]);
            float x = cx + (float) Math.cos(rad) * labelR;
            float y = cy + (float) Math.sin(rad) * labelR;
            Entry e = entries.get(i);
            String value = mData.formatValue(e.getVal());
            int xi = e.getXIndex();
            String label = xi >= 0 && xi < xVals.size() ? xVals.get(xi) : null;
            if (TextUtils.isEmpty(label)) {
                canvas.drawText(value, x, y + textSize / 3, mTextPaint);
            } else {
                canvas.drawText(label, x, y - textSize * 0.2f, mTextPaint);
                canvas.drawText(value, x, y + textSize, mTextPaint);
            }
        }
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float holeR) {
        if (!mDrawHole || !mDrawCenterText || TextUtils.isEmpty(mCenterText)) {
            return;
        }
        String[] lines = mCenterText.split("\n");
        float size = 12 * mDensity;
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(Color.BLACK);
        float lineHeight = size * 1.3f;
        float y = cy - lineHeight * (lines.length - 1) / 2 + size / 3;
        for (String line : lines) {
            canvas.drawText(line.trim(), cx, y, mTextPaint);
            y += lineHeight;
        }
    }

    private void drawLegendAndDescription(Canvas canvas, PieDataSet set) {
        float bottom = getHeight() - getPaddingBottom() - 6 * mDensity;
        float size = 9 * mDensity;
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(Color.BLACK);
        if (mLegend.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            float x = getPaddingLeft() + 6 * mDensity;
            List<String> xVals = mData.getXVals();
            for (int i = 0; i < xVals.size(); i++) {
                String label = xVals.get(i);
                if (TextUtils.isEmpty(label)) {
                    continue;
                }
                mSlicePaint.setColor(set.getColor(i));
                canvas.drawRect(x, bottom - size, x + size, bottom, mSlicePaint);
                x += size * 1.5f;
                canvas.drawText(label, x, bottom, mTextPaint);
                x += mTextPaint.measureText(label) + size * 1.5f;
            }
        }
        if (!TextUtils.isEmpty(mDescription)) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - 6 * mDensity, bottom, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only turning is handled here: a tap does not highlight a slice, unlike the library, where
     * tapping a slice raises it by the selection shift.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mRotationEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        float[] c = circle();
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - c[1], event.getX() - c[0]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) > c[2]) {
                    return super.onTouchEvent(event);
                }
                mTouchStartAngle = angle - mRotationAngle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setRotationAngle(((angle - mTouchStartAngle) % 360f + 360f) % 360f);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
