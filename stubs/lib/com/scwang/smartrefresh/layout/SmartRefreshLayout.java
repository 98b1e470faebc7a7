/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served here): wraps one scrolling
 * content view. Pulling down while the content is at its top, or autoRefresh(), starts a refresh;
 * pulling up while it is at its end starts a load-more. One runs at a time, until finishRefresh()
 * or finishLoadMore(). The header set by setRefreshHeader shows while a refresh runs.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View header;
    private View content;
    private boolean busy;
    private float downY;
    private final int touchSlop;
    /** How far (after damping) the content must be pulled to start a refresh or load-more. */
    private final float trigger;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setRefreshHeader(MaterialHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean autoRefresh(int delayed) {
        if (busy) {
            return false;
        }
        postDelayed(this::refresh, delayed);
        return true;
    }

    public void finishRefresh() {
        busy = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void finishLoadMore() {
        busy = false;
    }

    private void refresh() {
        if (busy) {
            return;
        }
        busy = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void loadMore() {
        if (busy) {
            return;
        }
        busy = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Takes the gesture over once it pulls past the content's top or end. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || busy || content == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        return (dy > touchSlop && !content.canScrollVertically(-1))
                || (dy < -touchSlop && !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        float pulled = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(pulled);
                return true;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                if (pulled >= trigger) {
                    refresh();
                } else if (pulled <= -trigger) {
                    loadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                return true;
            default:
                return false;
        }
    }
}
