/*
 * Connects DeviceConnectionFragment's annotated fields and click handler to its layout through
 * ButterKnife. The constructor finds each view by id, stores it in the fragment and routes clicks
 * on btn_start and ibtn_uc to onViewClicked; unbind later undoes all of that and may be called
 * only once.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.view.RippleIntroView;

public class DeviceConnectionFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private DeviceConnectionFragment target;

    /**
     * Kept so that unbind can detach the listeners set on the start button and the user-centre
     * button.
     */
    private View view2131165251;
    private View view2131165360;

    @UiThread
    public DeviceConnectionFragment_ViewBinding(final DeviceConnectionFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the id is missing or the
        // view is of the wrong type, so a layout that drops a view fails here rather than later.
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", RippleIntroView.class);
        target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvScanTips = Utils.findRequiredViewAsType(source, R.id.tv_scan_tips, "field 'tvScanTips'", TextView.class);
        target.llEarphones = Utils.findRequiredViewAsType(source, R.id.llEarphones, "field 'llEarphones'", LinearLayout.class);
        target.batteryLeftT = Utils.findRequiredViewAsType(source, R.id.batteryLeft_T, "field 'batteryLeftT'", TextView.class);
        target.batteryLeftRL = Utils.findRequiredViewAsType(source, R.id.batteryLeft_RL, "field 'batteryLeftRL'", RelativeLayout.class);
        target.batteryRightRL = Utils.findRequiredViewAsType(source, R.id.batteryRight_RL, "field 'batteryRightRL'", RelativeLayout.class);
        target.batteryRightT = Utils.findRequiredViewAsType(source, R.id.batteryRight_T, "field 'batteryRightT'", TextView.class);
        target.countLeftV = Utils.findRequiredView(source, R.id.countLeft_V, "field 'countLeftV'");
        target.countRightV = Utils.findRequiredView(source, R.id.countRight_V, "field 'countRightV'");
        // The start button is both a field and a click source, so it is found once as a plain View
        // and then cast.
        view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
        target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", TextView.class);
        view2131165251 = view;
        // Debouncing listeners suppress a second click delivered right after the first, so one tap
        // does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The user-centre button is only a click source and has no field.
        view = Utils.findRequiredView(source, R.id.ibtn_uc, "method 'onViewClicked'");
        view2131165360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceConnectionFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, the fragment's tip handler and connectSPP find null views
        // and return early.
        target.ivScan = null;
        target.flImage = null;
        target.tvState = null;
        target.tvScanTips = null;
        target.llEarphones = null;
        target.batteryLeftT = null;
        target.batteryLeftRL = null;
        target.batteryRightRL = null;
        target.batteryRightT = null;
        target.countLeftV = null;
        target.countRightV = null;
        target.btnStart = null;

        // Listeners are removed so the views no longer reach the fragment through them.
        view2131165251.setOnClickListener(null);
        view2131165251 = null;
        view2131165360.setOnClickListener(null);
        view2131165360 = null;
    }
}
