package com.qd.calrito.yueyi_android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qd.calrito.yueyi_android.utils.ScreenUtil;

/**
 * Draws one expanding, fading circle after click(), with the view itself as the per-frame
 * Runnable.
 */
public class RippleClickView extends RelativeLayout implements Runnable {

    private Bitmap mCacheBitmap;

    private Paint mCirclePaint;

    private Path mArcPath;

    /**
     * Recomputed on every draw as half the width minus startRadius.
     */
    private int mMaxRadius = 210;

    private int count = 0;

    private boolean click = false;

    int startRadius;
    public RippleClickView(Context context) {
        this(context, null);
    }

    public RippleClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A layout skips its own onDraw unless told otherwise; the ripple is drawn there.
        setWillNotDraw(false);
        startRadius = ScreenUtil.dp2px(getContext(), 54);
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.parseColor("#E4EDFC"));
        mArcPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mCacheBitmap != null) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
    }

    int color;
    @Override
    protected void onDraw(Canvas canvas) {
        if (!click) return;

        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        // The width must exceed 2 * startRadius, or the alpha divisor below is not positive.
        mMaxRadius = getWidth() / 2 - startRadius;
        // Transparent at the center, shading to the click color at the edge.
        RadialGradient shader = new RadialGradient(cx, cy, startRadius + count, new int[]{0, color}, null, Shader.TileMode.CLAMP);
        mCirclePaint.setShader(shader);
        // fade out as the ripple grows towards the maximum radius
        int alpha = 255 * (mMaxRadius - count) / mMaxRadius;
        alpha = alpha >= 0 ? alpha : 0;
        mCirclePaint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, startRadius + count, mCirclePaint);
        // Integer division gives a 16 ms frame. run() then either redraws or ends the ripple.
        postDelayed(this, 1000 / 60);
    }


    // advances the ripple by one frame and stops once it passes the maximum radius
    @Override
    public void run() {
        // Drops any pending post, so a click during a ripple does not double the speed.
        removeCallbacks(this);
        count += 36;
        // One extra step past the maximum lets the last frame draw at clamped alpha 0.
        if (count <= mMaxRadius + 36) {
            invalidate();
        } else {
            click = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCacheBitmap != null) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
    }

    /**
     * Restarts from radius startRadius, even while a ripple is running.
     */
    public void click(int color) {
        this.color = color;
        count = 0;
        click = true;
        post(this);
    }
}
