/*
 * Drop-down menu with export, clear and optional exit rows. Every row tap closes the window and
 * then hands the tapped row's view id to the listener given at construction. setShowExitButton
 * must be called before show, which reads the flag to show or hide the exit row.
 */
package com.qd.calrito.yueyi_android.translation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qd.calrito.yueyi_android.R;

import org.xutils.common.util.DensityUtil;

public class TransPopupWindow extends PopupWindow {

    private static PopupWindow ppw;
    OnItemClickedListener listener;
    boolean showExitButton = false;
    @BindView(R.id.ll_export)
    LinearLayout llExport;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.ll_exit)
    LinearLayout llExit;

    public TransPopupWindow(Context mContext, OnItemClickedListener listener) {
        // Inflated with no parent, since the popup window supplies its own container.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_menu, null);

        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // Focusable plus outside-touchable, with a background set, lets a tap outside close the
        // menu.
        setOutsideTouchable(true);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());

        ButterKnife.bind(this, contentView);

        this.listener = listener;
    }

    @OnClick({R.id.ll_export, R.id.ll_clear, R.id.ll_exit})
    public void onViewClicked(View view) {
        // Dismisses before the callback, so the listener may open other UI without this menu on
        // top. The listener must be non-null.
        dismiss();
        listener.onItemClicked(view.getId());
    }

    public void setShowExitButton(boolean showExitButton) {
        this.showExitButton = showExitButton;
    }

    public void show(View view) {
        // With the exit row shown, the clear row gets a bottom divider; otherwise it is plain
        // white as the last row.
        if (showExitButton) {
            llClear.setBackgroundResource(R.drawable.bottom_line);
            llExit.setVisibility(View.VISIBLE);
        } else {
            llClear.setBackgroundColor(Color.WHITE);
            llExit.setVisibility(View.GONE);
        }
        // An x offset of the full screen width pushes the menu as far right as the screen allows
        // below the anchor.
        showAsDropDown(view, DensityUtil.getScreenWidth(), 0);
    }

    public interface OnItemClickedListener {
        void onItemClicked(int id);
    }
}
