/*
 * Looks up each required view of a TransFragment layout, stores it in the fragment's fields,
 * attaches debounced click listeners, and undoes all of it in unbind. Utils.findRequiredView
 * throws when the layout lacks an id, so a missing view shows up at bind time rather than as a
 * later null. The play view calls onPlayButtonClicked with no argument, while the three header
 * buttons share onViewClicked and pass the clicked view so the fragment can tell them apart. The
 * view behind every listener is also kept here, because unbind must detach those listeners after
 * the fragment's fields are cleared.
 */
package com.qd.calrito.yueyi_android.translation.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.translation.view.LanguageSelectView;
import com.qd.calrito.yueyi_android.view.MySlidingUpPanelView;
import com.qd.calrito.yueyi_android.view.RippleClickView;
import com.qd.calrito.yueyi_android.view.StateView;

public class TransFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value marks the binding as
   * released.
   */
  private TransFragment target;

  /**
   * This field and the next three hold the clickable views so unbind can detach their listeners;
   * each is set alongside the matching fragment field.
   */
  private View view2131165385;

  private View view2131165351;

  private View view2131165358;

  private View view2131165352;

  @UiThread
  public TransFragment_ViewBinding(final TransFragment target, View source) {
    this.target = target;

    View view;
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlayButtonClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view2131165385 = view;
    // DebouncingOnClickListener ignores clicks that come before the main thread re-enables it, so
    // a quick double tap does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButtonClicked();
      }
    });
    target.rippleClickView = Utils.findRequiredViewAsType(source, R.id.rippleClickView, "field 'rippleClickView'", RippleClickView.class);
    target.languageSelectView = Utils.findRequiredViewAsType(source, R.id.languageSelectView, "field 'languageSelectView'", LanguageSelectView.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", MySlidingUpPanelView.class);
    // coverView is bound as a plain View, since no narrower type is asked for.
    target.coverView = Utils.findRequiredView(source, R.id.coverView, "field 'coverView'");
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    target.llNetError = Utils.findRequiredViewAsType(source, R.id.ll_netError, "field 'llNetError'", LinearLayout.class);
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_netError, "field 'tvNetError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_uc, "field 'ibtnUc' and method 'onViewClicked'");
    target.ibtnUc = Utils.castView(view, R.id.ibtn_uc, "field 'ibtnUc'", ImageButton.class);
    view2131165351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_battery, "field 'imgBattery' and method 'onViewClicked'");
    target.imgBattery = Utils.castView(view, R.id.img_battery, "field 'imgBattery'", ImageView.class);
    view2131165358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_video, "field 'ibtnVideo' and method 'onViewClicked'");
    target.ibtnVideo = Utils.castView(view, R.id.ibtn_video, "field 'ibtnVideo'", ImageButton.class);
    view2131165352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind, such as the mix binding, to call this
   * method, so the shared views are released too.
   */
  @Override
  @CallSuper
  public void unbind() {
    TransFragment target = this.target;
    // The check makes unbind single-use: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTitle = null;
    target.ivPlay = null;
    target.rippleClickView = null;
    target.languageSelectView = null;
    target.slidingLayout = null;
    target.coverView = null;
    target.stateView = null;
    target.llNetError = null;
    target.tvNetError = null;
    target.ibtnUc = null;
    target.imgBattery = null;
    target.ibtnVideo = null;

    // Listeners are removed through the kept views, not through the fragment fields, which were
    // nulled just above.
    view2131165385.setOnClickListener(null);
    view2131165385 = null;
    view2131165351.setOnClickListener(null);
    view2131165351 = null;
    view2131165358.setOnClickListener(null);
    view2131165358 = null;
    view2131165352.setOnClickListener(null);
    view2131165352 = null;
  }
}
