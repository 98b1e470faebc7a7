/*
 * Draws a grey full ring with a coloured arc over it inside the view's padded bounds, and puts
 * defText in the centre of the ring. Each setter stores its value and calls invalidate, so the
 * next onDraw repaints from the fields.
 */
package com.qd.calrito.yueyi_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.qd.calrito.yueyi_android.utils.ScreenUtil;

/**
 * A ring whose arc sweeps percentage degrees (0-360) clockwise from the top, with a text in its
 * middle (BatteryPopupWindow: the battery level).
 */
public class ProgressWheel extends View {

    Paint rimPaint;
    Paint progressPaint;
    Paint textPaint;
    int barWidth;
    int percentage;
    String defText = "";
    RectF oval = new RectF();

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The stroke is 4 dp wide; onDraw insets the oval by half of it so the stroke stays inside
        // the padding.
        barWidth = ScreenUtil.dp2px(getContext(), 4);
        rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0xffe6e6e6);
        // Copies the rim's anti-aliasing, stroke style and width, so only the colour differs.
        progressPaint = new Paint(rimPaint);
        progressPaint.setColor(0xff2a6be8);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtil.dp2px(getContext(), 14));
        textPaint.setColor(0xff222222);
    }

    public void setDefText(String text) {
        defText = text;
        invalidate();
    }

    /**
     * The value is a sweep in degrees, not a percent: 180 draws half the ring, and 360 or more
     * draws the full ring.
     */
    public void setPercentage(int degrees) {
        percentage = degrees;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setDefTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. a 100 px square view with no padding and an 8 px stroke gives an oval from 4 to 96
        // on both axes.
        float half = barWidth / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        // Starting at -90 degrees puts the arc's start at the top, since 0 degrees is at three
        // o'clock.
        canvas.drawArc(oval, -90, percentage, false, progressPaint);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the middle of the glyphs sits at the ring's centre.
        float y = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(defText, oval.centerX(), y, textPaint);
    }
}
