/*
 * Connects a ProtocolDialog to its inflated view. The constructor fills the checkbox and text
 * fields and sends clicks on the cancel and confirm buttons to the shared onViewClicked through
 * debouncing listeners. unbind reverses this and may run only once. The button views are stored
 * only so that their listeners can be cleared.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class ProtocolDialog_ViewBinding implements Unbinder {
    private ProtocolDialog target;

    private View viewCancel;
    private View viewConfirm;

    @UiThread
    public ProtocolDialog_ViewBinding(final ProtocolDialog target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is missing or has the wrong type, so a layout
        // mismatch fails at bind time.
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cbCheck, "field 'mCheckBox'", CheckBox.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_T, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_T, "method 'onViewClicked'");
        viewConfirm = view;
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
        ProtocolDialog target = this.target;
        // target doubles as the bound flag: it is nulled first, so a second unbind throws instead
        // of touching cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mCheckBox = null;
        target.tvContent = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
