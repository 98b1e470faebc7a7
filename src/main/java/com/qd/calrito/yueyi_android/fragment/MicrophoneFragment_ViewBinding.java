/*
 * Attaches a debounced click listener on tv_go_open that calls MicrophoneFragment.onViewClicked
 * with no arguments, and keeps that view so unbind can remove the listener; a second unbind throws
 * IllegalStateException.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class MicrophoneFragment_ViewBinding implements Unbinder {
  private MicrophoneFragment target;

  private View view2131165566;

  @UiThread
  public MicrophoneFragment_ViewBinding(final MicrophoneFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_open, "method 'onViewClicked'");
    view2131165566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded, because the handler takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MicrophoneFragment target = this.target;
    // Guards against unbinding twice, after which the view reference would be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131165566.setOnClickListener(null);
    view2131165566 = null;
  }
}
