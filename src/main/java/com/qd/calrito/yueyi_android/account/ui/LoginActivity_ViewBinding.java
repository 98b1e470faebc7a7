/*
 * Wires LoginActivity's bound fields and its onViewClicked handler to the views under the
 * activity's decor view. The constructor finds each required view by id and assigns it to the
 * activity's package-visible field. For the five clickable views it installs a
 * DebouncingOnClickListener that forwards to onViewClicked, and keeps each such view in a field of
 * its own. unbind reverses this: it clears the activity fields, removes the five listeners, drops
 * the view references and may run only once.
 */
package com.qd.calrito.yueyi_android.account.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Clickable views are held here so unbind can remove their listeners; each field is paired with
   * one id in the constructor.
   */
  private View view2131165268;

  private View view2131165499;

  private View view2131165272;

  private View view2131165647;

  private View view2131165330;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binding from the window's decor view lets the lookups reach any view in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.areaT = Utils.findRequiredViewAsType(source, R.id.area_T, "field 'areaT'", TextView.class);
    target.phoneNumberE = Utils.findRequiredViewAsType(source, R.id.phoneNumber_Edit, "field 'phoneNumberE'", EditText.class);
    // clear_Img is both a bound field and a click source, so it is found once as a plain View,
    // cast for the field, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.clear_Img, "field 'clearImg' and method 'onViewClicked'");
    target.clearImg = Utils.castView(view, R.id.clear_Img, "field 'clearImg'", ImageView.class);
    view2131165268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getCode_Btn, "field 'getCodeBtn' and method 'onViewClicked'");
    target.getCodeBtn = Utils.castView(view, R.id.getCode_Btn, "field 'getCodeBtn'", Button.class);
    view2131165330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    // close_Img, selectArea_LL and weixinLogin_Img get only a click listener; the activity keeps
    // no field for them.
    view = Utils.findRequiredView(source, R.id.close_Img, "method 'onViewClicked'");
    view2131165272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectArea_LL, "method 'onViewClicked'");
    view2131165499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinLogin_Img, "method 'onViewClicked'");
    view2131165647 = view;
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
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws, so the binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaT = null;
    target.phoneNumberE = null;
    target.clearImg = null;
    target.getCodeBtn = null;
    target.llThird = null;

    // Detaching the listeners stops the views from reaching the activity through the anonymous
    // click handlers.
    view2131165268.setOnClickListener(null);
    view2131165268 = null;
    view2131165330.setOnClickListener(null);
    view2131165330 = null;
    view2131165272.setOnClickListener(null);
    view2131165272 = null;
    view2131165499.setOnClickListener(null);
    view2131165499 = null;
    view2131165647.setOnClickListener(null);
    view2131165647 = null;
  }
}
