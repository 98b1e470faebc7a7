/*
 * Wires the cancel and confirm views of LogoutConfirmDialogFragment to its onViewClicked, passing
 * the clicked view so the dialog can tell the two apart by id. Both listeners are debounced, and
 * the view references are kept only so unbind can detach them; a second unbind throws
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

public class LogoutConfirmDialogFragment_ViewBinding implements Unbinder {
  private LogoutConfirmDialogFragment target;

  private View view2131165251;

  private View view2131165277;

  @UiThread
  public LogoutConfirmDialogFragment_ViewBinding(final LogoutConfirmDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookup: a layout without this id fails here, naming the method.
    view = Utils.findRequiredView(source, R.id.cancel_T, "method 'onViewClicked'");
    view2131165251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_T, "method 'onViewClicked'");
    view2131165277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutConfirmDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the guard above.
    this.target = null;

    view2131165251.setOnClickListener(null);
    view2131165251 = null;
    view2131165277.setOnClickListener(null);
    view2131165277 = null;
  }
}
