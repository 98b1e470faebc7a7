/*
 * Assigns BatteryPopupWindow's four view fields from the inflated content view by id, and clears
 * them again on unbind.
 */
package com.qd.calrito.yueyi_android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class BatteryPopupWindow_ViewBinding implements Unbinder {
  private BatteryPopupWindow target;

  @UiThread
  public BatteryPopupWindow_ViewBinding(BatteryPopupWindow target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type; the quoted field name goes into that message.
    target.pwLeftBattery = Utils.findRequiredViewAsType(source, R.id.progressWheel_left_battery, "field 'pwLeftBattery'", ProgressWheel.class);
    target.pwRightBattery = Utils.findRequiredViewAsType(source, R.id.progressWheel_right_battery, "field 'pwRightBattery'", ProgressWheel.class);
    target.tvL = Utils.findRequiredViewAsType(source, R.id.tv_l, "field 'tvL'", TextView.class);
    target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryPopupWindow target = this.target;
    // Since target is nulled right after, a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwLeftBattery = null;
    target.pwRightBattery = null;
    target.tvL = null;
    target.tvR = null;
  }
}
