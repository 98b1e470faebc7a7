/*
 * Connects DeviceConnectionFragmentNew's bound fields and click handler to the views under the
 * given root. The constructor looks up each view by id and stores it in the target's fields. Five
 * of them get debounced click listeners that forward the clicked view to onViewClick. The
 * clickable views are also kept here so unbind can detach their listeners and null the target's
 * fields; a second unbind throws IllegalStateException.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class DeviceConnectionFragmentNew_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to detect a repeated call.
   */
  private DeviceConnectionFragmentNew target;

  /**
   * These five fields hold the clickable views only so unbind can remove their listeners.
   */
  private View view2131165445;

  private View view2131165627;

  private View view2131165436;

  private View view2131165411;

  private View view2131165437;

  @UiThread
  public DeviceConnectionFragmentNew_ViewBinding(final DeviceConnectionFragmentNew target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is absent or the view
    // has the wrong type.
    target.chooseEarphoneLL = Utils.findRequiredViewAsType(source, R.id.chooseEarphone_LL, "field 'chooseEarphoneLL'", LinearLayout.class);
    target.autoScanConnectLL = Utils.findRequiredViewAsType(source, R.id.autoScanConnect_LL, "field 'autoScanConnectLL'", LinearLayout.class);
    target.autoEarphoneIV = Utils.findRequiredViewAsType(source, R.id.autoEarphone_IV, "field 'autoEarphoneIV'", ImageView.class);
    target.tipsLL = Utils.findRequiredViewAsType(source, R.id.tips_LL, "field 'tipsLL'", LinearLayout.class);
    // This view is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.noEarphoneEnter_TV, "field 'noEarphoneEnterTV' and method 'onViewClick'");
    target.noEarphoneEnterTV = Utils.castView(view, R.id.noEarphoneEnter_TV, "field 'noEarphoneEnterTV'", TextView.class);
    view2131165445 = view;
    // Debouncing drops a click that arrives right after another one, on top of the fragment's own
    // fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usercenter_IB, "field 'usercenterIB' and method 'onViewClick'");
    target.usercenterIB = Utils.castView(view, R.id.usercenter_IB, "field 'usercenterIB'", ImageButton.class);
    view2131165627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Click target only, with no field, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.mix_CL, "method 'onViewClick'");
    view2131165436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lite_CL, "method 'onViewClick'");
    view2131165411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreDevices_LL, "method 'onViewClick'");
    view2131165437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceConnectionFragmentNew target = this.target;
    // A second unbind fails fast instead of calling setOnClickListener on already cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseEarphoneLL = null;
    target.autoScanConnectLL = null;
    target.autoEarphoneIV = null;
    target.tipsLL = null;
    target.noEarphoneEnterTV = null;
    target.usercenterIB = null;

    // Detaching the listeners lets the views drop their reference to the fragment.
    view2131165445.setOnClickListener(null);
    view2131165445 = null;
    view2131165627.setOnClickListener(null);
    view2131165627 = null;
    view2131165436.setOnClickListener(null);
    view2131165436 = null;
    view2131165411.setOnClickListener(null);
    view2131165411 = null;
    view2131165437.setOnClickListener(null);
    view2131165437 = null;
  }
}
