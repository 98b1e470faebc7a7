/*
 * Connects a MixGuideDialog to its inflated view: the constructor looks up the pager, the dialog
 * container and the dot row, stores them in the dialog's fields, and wires the close icon to
 * onViewClicked through a debounced click listener. unbind reverses all of this and may run only
 * once.
 */
package com.qd.calrito.yueyi_android.translation.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class MixGuideDialog_ViewBinding implements Unbinder {
  private MixGuideDialog target;

  /**
   * Keeps the close icon so unbind can detach its click listener.
   */
  private View view2131165369;

  @UiThread
  public MixGuideDialog_ViewBinding(MixGuideDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is absent or of another
    // type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.clDialog = Utils.findRequiredViewAsType(source, R.id.cl_dialog, "field 'clDialog'", ConstraintLayout.class);
    target.llDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'llDots'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131165369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MixGuideDialog target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.clDialog = null;
    target.llDots = null;

    view2131165369.setOnClickListener(null);
    view2131165369 = null;
  }
}
