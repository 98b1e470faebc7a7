/*
 * Binds the AppGuideDialog layout views into the dialog's fields, sends taps on the guide image to
 * onViewClicked, and clears both in unbind. The image view is both a field and a click source, so
 * it is also kept in a private field; the other seven views are fields only. unbind may run once:
 * it nulls target first, so a repeat call throws IllegalStateException.
 */
package com.qd.calrito.yueyi_android.translation.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class AppGuideDialog_ViewBinding implements Unbinder {
  private AppGuideDialog target;

  /**
   * The image view whose click listener unbind must remove.
   */
  private View view2131165380;

  @UiThread
  public AppGuideDialog_ViewBinding(final AppGuideDialog target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the layout has no such view, naming
    // both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view2131165380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
    target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tvStep3'", TextView.class);
    target.tvStep21 = Utils.findRequiredViewAsType(source, R.id.tv_step21, "field 'tvStep21'", TextView.class);
    target.tvStep22 = Utils.findRequiredViewAsType(source, R.id.tv_step22, "field 'tvStep22'", TextView.class);
    target.tvStep11 = Utils.findRequiredViewAsType(source, R.id.tv_step11, "field 'tvStep11'", TextView.class);
    target.tvStep12 = Utils.findRequiredViewAsType(source, R.id.tv_step12, "field 'tvStep12'", TextView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.ivFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'ivFinger'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvStep3 = null;
    target.tvStep21 = null;
    target.tvStep22 = null;
    target.tvStep11 = null;
    target.tvStep12 = null;
    target.ivLine = null;
    target.ivFinger = null;

    // Removing the listener stops a late tap from calling onViewClicked on a dialog whose views
    // are already nulled.
    view2131165380.setOnClickListener(null);
    view2131165380 = null;
  }
}
