/*
 * Binds BatteryFragment's views by id into its fields and wires the close icon to onViewClicked
 * through a DebouncingOnClickListener. The close view is kept in view7f0700b9 so unbind can detach
 * its listener. unbind clears target first, so a second call throws IllegalStateException, and
 * then nulls each bound field.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class BatteryFragment_ViewBinding implements Unbinder {
  private BatteryFragment target;

  private View view7f0700b9;

  @UiThread
  public BatteryFragment_ViewBinding(final BatteryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.batteryLeftT = Utils.findRequiredViewAsType(source, R.id.batteryLeft_T, "field 'batteryLeftT'", TextView.class);
    target.batteryRightT = Utils.findRequiredViewAsType(source, R.id.batteryRight_T, "field 'batteryRightT'", TextView.class);
    target.countLeftV = Utils.findRequiredView(source, R.id.countLeft_V, "field 'countLeftV'");
    target.countRightV = Utils.findRequiredView(source, R.id.countRight_V, "field 'countRightV'");
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f0700b9 = view;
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
    BatteryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batteryLeftT = null;
    target.batteryRightT = null;
    target.countLeftV = null;
    target.countRightV = null;

    view7f0700b9.setOnClickListener(null);
    view7f0700b9 = null;
  }
}
