/*
 * Binds an UpdateFragment to its view. The update text view and the close image button are stored
 * in the fragment's fields, and clicks on both go to onViewClicked through debouncing listeners.
 * unbind clears those fields and listeners and throws if it is called again.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class UpdateFragment_ViewBinding implements Unbinder {
    private UpdateFragment target;

    private View viewUpdate;
    private View viewClose;

    @UiThread
    public UpdateFragment_ViewBinding(final UpdateFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener; castView then checks that the found
        // view really is a TextView.
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
        target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", TextView.class);
        viewUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_close, "field 'ibtnClose' and method 'onViewClicked'");
        target.ibtnClose = Utils.castView(view, R.id.ibtn_close, "field 'ibtnClose'", ImageButton.class);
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
        UpdateFragment target = this.target;
        // A null target means this binding was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.btnUpdate = null;
        target.ibtnClose = null;

        // Removing the listeners drops the anonymous classes, which hold the fragment through the
        // final constructor parameter.
        viewUpdate.setOnClickListener(null);
        viewUpdate = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
