/*
 * Draws a progress ring in onDraw from fields the setters change: a full ring in the base colour,
 * then the progress arc from the top (a filled sector in FILL style), and in STROKE style the
 * centred percentage. Only setProgress schedules a redraw; the colour, style and text setters take
 * effect on the next draw.
 */
package com.cyvovan.meiyilv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（0-100）：灰色圆环上画出进度弧，可在中间显示百分比；setProgress可在子线程调用
 */
public class RoundProgressBar extends View {

    /** 空心（圆弧） */
    public static final int STROKE = 0;
    /** 实心（扇形） */
    public static final int FILL = 1;

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cricleColor = Color.rgb(229, 229, 229);
    private int cricleProgressColor = Color.rgb(254, 205, 11);
    private boolean textIsDisplayable = true;
    private int style = STROKE;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is 6 dp thick and the oval is inset by half of it, so the stroke stays inside
        // the largest square that fits. For example, a 100 px view at density 2 gives a 12 px
        // stroke and an oval from 6 to 94.
        float width = 6 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(width / 2, width / 2, size - width / 2, size - width / 2);
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(cricleColor);
        canvas.drawOval(oval, paint);
        paint.setColor(cricleProgressColor);
        paint.setStyle(style == FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        // The sweep is proportional to progress, starting at -90 degrees (12 o'clock) and going
        // clockwise, so 50 gives 180 degrees. useCenter is true only for FILL, which closes the
        // arc into a pie sector.
        canvas.drawArc(oval, -90, 360f * progress / MAX, style == FILL, paint);
        if (textIsDisplayable && style == STROKE) {
            // The text is drawn filled with zero stroke width so the ring's stroke setting doesn't
            // thicken it.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setTextSize(size / 5);
            String text = progress + "%";
            // Centred horizontally by measured width; the baseline at size/2 + size/10 lowers text
            // of height size/5 to about the middle.
            canvas.drawText(text, (size - paint.measureText(text)) / 2, size / 2 + size / 10, paint);
        }
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    /** 设置进度（超出0-100时取边界值），可在子线程调用 */
    public synchronized void setProgress(int progress) {
        // Clamps to 0..100, e.g. 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        // postInvalidate queues the redraw for the UI thread, which is what lets a background
        // thread call this.
        postInvalidate();
    }
}
