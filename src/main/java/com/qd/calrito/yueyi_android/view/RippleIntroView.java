package com.qd.calrito.yueyi_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanning animation of the old start screen: rings grow from the center and fade out, over
 * and over, while the view is shown.
 */
public class RippleIntroView extends View implements Runnable {

    private static final int RINGS = 3;
    private static final int STEPS = 90;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count = 0;

    public RippleIntroView(Context context) {
        this(context, null);
    }

    public RippleIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.parseColor("#2A6BE8"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // The rings are a third of a period apart; each fades as it grows.
        for (int i = 0; i < RINGS; i++) {
            int step = (count + i * STEPS / RINGS) % STEPS;
            mCirclePaint.setAlpha(120 * (STEPS - step) / STEPS);
            canvas.drawCircle(cx, cy, maxRadius * step / STEPS, mCirclePaint);
        }
        if (getVisibility() == VISIBLE) {
            postDelayed(this, 1000 / 30);
        }
    }

    @Override
    public void run() {
        removeCallbacks(this);
        count = (count + 1) % STEPS;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }
}
