/*
 * Draws five rounded bars whose heights follow a volume value, in the order outer, middle, center,
 * middle, outer. setVolume stores the value and invalidates the view. onDraw then scales each bar
 * by vol / 30, and buildRectF clamps and centers it. All sizes are dp values converted once in
 * init.
 */
package com.qd.calrito.yueyi_android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.qd.calrito.yueyi_android.utils.ScreenUtil;

public class VolumeView extends View {

    Paint paint;
    int barWidth;
    int interval;
    int centerBarHeight;
    int middleBarHeight;
    int outerBarHeight;
    int round;
    int minH;
    /**
     * The raw volume; at 30 or more, every bar reaches its full height.
     */
    double vol;

    ValueAnimator animator;

    public VolumeView(Context context) {
        super(context);
        init(context);
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        barWidth = ScreenUtil.dp2px(getContext(), 2);
        interval = ScreenUtil.dp2px(getContext(), 3);
        centerBarHeight = ScreenUtil.dp2px(getContext(), 15);
        middleBarHeight = ScreenUtil.dp2px(getContext(), 9);
        outerBarHeight = ScreenUtil.dp2px(getContext(), 4);
        round = ScreenUtil.dp2px(getContext(), 1);
        // The shortest bar equals the corner radius, so a silent bar still shows as a small
        // rounded dot.
        minH = round;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {

    }

    public void setVolume(double vol) {
        this.vol = vol;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void stop() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, vol 15 gives dx 0.5, so the center bar is 7.5dp of 15dp and each outer bar
        // is 2dp of 4dp.
        float dx = (float) vol / 30;

        RectF rectF = buildRectF(1, dx, outerBarHeight);
        canvas.drawRoundRect(rectF, round, round, paint);

        rectF = buildRectF(2, dx, middleBarHeight);
        canvas.drawRoundRect(rectF, round, round, paint);

        rectF = buildRectF(3, dx, centerBarHeight);
        canvas.drawRoundRect(rectF, round, round, paint);

        rectF = buildRectF(4, dx, middleBarHeight);
        canvas.drawRoundRect(rectF, round, round, paint);

        rectF = buildRectF(5, dx, outerBarHeight);
        canvas.drawRoundRect(rectF, round, round, paint);
    }

    private RectF buildRectF(int index, float dx, int maxH) {
        // The bar height is clamped to [minH, maxH]. top is the bar's top edge, which centers the
        // bar vertically.
        float barHeight = dx * maxH;
        if (barHeight < minH) {
            barHeight = minH;
        }

        if (barHeight > maxH) {
            barHeight = maxH;
        }

        // Bars start one interval in and step by barWidth + interval: with 2dp and 3dp, the lefts
        // are 3, 8, 13, 18 and 23dp, so the view needs about 25dp of width.
        float left = (index - 1) * barWidth + index * interval;
        // Uses the current height, which is 0 before layout.
        float top = (getHeight() - barHeight) / 2;
        float right = left + barWidth;
        float bottom = top + barHeight;
        return new RectF(left, top, right, bottom);
    }
}
