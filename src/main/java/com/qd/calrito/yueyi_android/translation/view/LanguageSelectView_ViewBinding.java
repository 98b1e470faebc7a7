/*
 * Binds each annotated field of a LanguageSelectView to its view in the inflated layout, and sends
 * clicks on fl_switch, ll_left and ll_right to onLanguageClicked. A missing view or one of the
 * wrong type makes construction fail at once, so the layout ids and the field types must agree.
 * unbind reverses the work: it clears every field and detaches the three click listeners. It may
 * run only once.
 */
package com.qd.calrito.yueyi_android.translation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class LanguageSelectView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check there depends on it.
   */
  private LanguageSelectView target;

  /**
   * Each of these clicked views is kept so unbind can remove the listener that was set on it.
   */
  private View view2131165324;

  private View view2131165419;

  private View view2131165423;

  /**
   * Uses the target itself as the root to search, for when the bound views sit directly inside it.
   */
  @UiThread
  public LanguageSelectView_ViewBinding(LanguageSelectView target) {
    this(target, target);
  }

  @UiThread
  public LanguageSelectView_ViewBinding(final LanguageSelectView target, View source) {
    this.target = target;

    View view;
    target.ivHeadBackground = Utils.findRequiredViewAsType(source, R.id.iv_head_background, "field 'ivHeadBackground'", ImageView.class);
    target.ivArrowUp = Utils.findRequiredViewAsType(source, R.id.iv_arrow_up, "field 'ivArrowUp'", ImageView.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    target.flArrow = Utils.findRequiredViewAsType(source, R.id.fl_arrow, "field 'flArrow'", FrameLayout.class);
    target.flSwitchBlock = Utils.findRequiredViewAsType(source, R.id.fl_switch_block, "field 'flSwitchBlock'", FrameLayout.class);
    // Clickable views are looked up as plain Views first, because the raw view is also needed to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.fl_switch, "field 'flSwitch' and method 'onLanguageClicked'");
    target.flSwitch = Utils.castView(view, R.id.fl_switch, "field 'flSwitch'", FrameLayout.class);
    view2131165324 = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs, so a fast
    // double tap calls onLanguageClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClicked(p0);
      }
    });
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onLanguageClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", FrameLayout.class);
    view2131165419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClicked(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onLanguageClicked'");
    target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", FrameLayout.class);
    view2131165423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageClicked(p0);
      }
    });
    target.flSwitchLayout = Utils.findRequiredViewAsType(source, R.id.fl_switch_layout, "field 'flSwitchLayout'", FrameLayout.class);
    target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
    target.ivEarphone = Utils.findRequiredViewAsType(source, R.id.iv_earphone, "field 'ivEarphone'", ImageView.class);
    target.ivBox = Utils.findRequiredViewAsType(source, R.id.iv_box, "field 'ivBox'", ImageView.class);
    target.llPanel = Utils.findRequiredViewAsType(source, R.id.ll_panel, "field 'llPanel'", ConstraintLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target was cleared by the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    LanguageSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadBackground = null;
    target.ivArrowUp = null;
    target.ivArrowDown = null;
    target.flArrow = null;
    target.flSwitchBlock = null;
    target.flSwitch = null;
    target.ivLeft = null;
    target.llLeft = null;
    target.ivRight = null;
    target.llRight = null;
    target.flSwitchLayout = null;
    target.rvLanguage = null;
    target.ivEarphone = null;
    target.ivBox = null;
    target.llPanel = null;

    // Removing the listeners drops the anonymous classes' references to target.
    view2131165324.setOnClickListener(null);
    view2131165324 = null;
    view2131165419.setOnClickListener(null);
    view2131165419 = null;
    view2131165423.setOnClickListener(null);
    view2131165423 = null;
  }
}
