/*
 * Wires the OK button of an UpgradeResultDialogFragment to its no-argument onViewClicked. No
 * fields are set on the target, so unbind only detaches that one listener and clears its own
 * references, throwing if it is called twice.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class UpgradeResultDialogFragment_ViewBinding implements Unbinder {
    private UpgradeResultDialogFragment target;

    private View viewOk;

    @UiThread
    public UpgradeResultDialogFragment_ViewBinding(final UpgradeResultDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.upgradeResult_ok_T, "method 'onViewClicked'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is not passed on because the target's handler takes no
                // argument.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpgradeResultDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
