package com.qd.calrito.yueyi_android.translation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tip line that shows its text for a few seconds each time showTips() is called.
 */
public class TipTextView extends TextView {

    private static final long SHOW_MILLIS = 3000;

    private final Runnable hide = () -> setVisibility(GONE);

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showTips() {
        removeCallbacks(hide);
        setVisibility(VISIBLE);
        postDelayed(hide, SHOW_MILLIS);
    }
}
