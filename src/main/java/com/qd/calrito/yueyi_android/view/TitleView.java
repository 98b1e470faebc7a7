/*
 * Builds a reusable title bar from the view_title layout, with a title text and an optional left
 * icon that finishes the hosting Activity. The attribute constructor reads titleText and
 * showLeftButton before calling initView, which depends on both values.
 */
package com.qd.calrito.yueyi_android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.calrito.yueyi_android.R;

/**
 * 公用标题
 */
public class TitleView extends FrameLayout {

    Context mContext;
    private boolean isShowLeftButton;
    private String titleText;

    /**
     * Without attributes, isShowLeftButton stays false, so the left icon is hidden, and titleText
     * stays null.
     */
    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    TextView tvTitle;
    public ImageView ibtnLeft;

    public TextView getTitleTextView() {
        return tvTitle;
    }

    View rootView;

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * A missing titleText attribute falls back to the app name, and showLeftButton defaults to
     * true.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        titleText = a.getString(R.styleable.TitleView_titleText);
        if (titleText == null)
            titleText = getResources().getString(R.string.app_name);

        isShowLeftButton = a.getBoolean(R.styleable.TitleView_showLeftButton, true);
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the parent without attaching keeps the layout root's own layout params,
        // which addView then applies.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_title, this, false);
        addView(rootView);
        ibtnLeft = rootView.findViewById(R.id.iv_left);
        tvTitle = rootView.findViewById(R.id.tv_title);
        if (isShowLeftButton) {
            ibtnLeft.setVisibility(View.VISIBLE);
            /**
             * 左键默认是返回事件
             */
            ibtnLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the context is not an Activity, the click does nothing.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            ibtnLeft.setVisibility(View.INVISIBLE);
        }
        tvTitle.setText(titleText);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The inflated root is colored too, so the color shows even if that root has a background
        // of its own.
        rootView.setBackgroundColor(color);
    }

    public ImageView getIbtnLeft() {
        return ibtnLeft;
    }
}
