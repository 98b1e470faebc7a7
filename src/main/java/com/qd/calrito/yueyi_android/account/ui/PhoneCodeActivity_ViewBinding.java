/*
 * Connects PhoneCodeActivity's bound fields to the views found under the given source view. Clicks
 * on reget_T and back_Img are routed to onViewClicked through debouncing listeners. The two
 * clickable views are kept in fields so unbind can detach their listeners after clearing the six
 * activity fields; a second unbind throws.
 */
package com.qd.calrito.yueyi_android.account.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.view.PhoneCode;

public class PhoneCodeActivity_ViewBinding implements Unbinder {
  private PhoneCodeActivity target;

  /**
   * Kept only so unbind can remove the click listener from the view assigned to it in the
   * constructor.
   */
  private View view2131165471;

  private View view2131165225;

  @UiThread
  public PhoneCodeActivity_ViewBinding(PhoneCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCodeActivity_ViewBinding(final PhoneCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the layout lacks the id, rather
    // than leaving the field null.
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phoneCode, "field 'phoneCode'", PhoneCode.class);
    target.countdownT = Utils.findRequiredViewAsType(source, R.id.countdown_T, "field 'countdownT'", TextView.class);
    // reget_T and back_Img are each fetched once as a View and cast for the field; the same
    // instance then receives the listener.
    view = Utils.findRequiredView(source, R.id.reget_T, "field 'regetT' and method 'onViewClicked'");
    target.regetT = Utils.castView(view, R.id.reget_T, "field 'regetT'", TextView.class);
    view2131165471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.msgT = Utils.findRequiredViewAsType(source, R.id.msg_T, "field 'msgT'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_Img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_Img, "field 'backImg'", ImageView.class);
    view2131165225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phonenumberT = Utils.findRequiredViewAsType(source, R.id.phonenumber_T, "field 'phonenumberT'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCodeActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneCode = null;
    target.countdownT = null;
    target.regetT = null;
    target.msgT = null;
    target.backImg = null;
    target.phonenumberT = null;

    // Detaching the listeners drops their references to the activity.
    view2131165471.setOnClickListener(null);
    view2131165471 = null;
    view2131165225.setOnClickListener(null);
    view2131165225 = null;
  }
}
