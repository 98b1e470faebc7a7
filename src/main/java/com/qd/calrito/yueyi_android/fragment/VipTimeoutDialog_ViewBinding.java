/*
 * Routes clicks on the main button and the close button of a VipTimeoutDialog to one shared
 * onViewClicked, which gets the clicked view so it can tell the two apart. No fields are set on
 * the target, and unbind detaches both listeners and throws on a second call.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class VipTimeoutDialog_ViewBinding implements Unbinder {
    private VipTimeoutDialog target;

    private View viewButton;
    private View viewClose;

    @UiThread
    public VipTimeoutDialog_ViewBinding(final VipTimeoutDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
        viewButton = view;
        // DebouncingOnClickListener ignores clicks that arrive immediately after one has been
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        viewClose = view;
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
        VipTimeoutDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        // Each listener is removed before its field is nulled, because these fields are the only
        // handles the binding keeps on the views.
        viewButton.setOnClickListener(null);
        viewButton = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
