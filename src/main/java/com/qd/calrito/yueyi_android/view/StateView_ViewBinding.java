/*
 * Connects StateView's annotated fields and click handler to views found under a source view. The
 * constructor looks up each id, assigns the TextView fields, and hooks debounced click listeners
 * on the two SCO views to onViewClicked. unbind reverses all of it and may run only once per
 * binding.
 */
package com.qd.calrito.yueyi_android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class StateView_ViewBinding implements Unbinder {
  private StateView target;

  private View viewOpenSco;

  private View viewCloseSco;

  @UiThread
  public StateView_ViewBinding(StateView target) {
    // Uses the StateView itself as the source view, which works once its children have been added.
    this(target, target);
  }

  @UiThread
  public StateView_ViewBinding(final StateView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView, and the quoted field
    // name appears in the message.
    target.tvSco = Utils.findRequiredViewAsType(source, R.id.tv_sco, "field 'tvSco'", TextView.class);
    target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'tvTranslate'", TextView.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tvNetwork'", TextView.class);
    target.tvVol = Utils.findRequiredViewAsType(source, R.id.tv_vol, "field 'tvVol'", TextView.class);
    target.tvRandom = Utils.findRequiredViewAsType(source, R.id.tv_random, "field 'tvRandom'", TextView.class);
    // The view is also kept in a field so that unbind can clear its listener later.
    view = Utils.findRequiredView(source, R.id.tv_open_sco, "field 'tvOpenSco' and method 'onViewClicked'");
    target.tvOpenSco = Utils.castView(view, R.id.tv_open_sco, "field 'tvOpenSco'", TextView.class);
    viewOpenSco = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_sco, "field 'tvCloseSco' and method 'onViewClicked'");
    target.tvCloseSco = Utils.castView(view, R.id.tv_close_sco, "field 'tvCloseSco'", TextView.class);
    viewCloseSco = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StateView target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSco = null;
    target.tvTranslate = null;
    target.tvNetwork = null;
    target.tvVol = null;
    target.tvRandom = null;
    target.tvOpenSco = null;
    target.tvCloseSco = null;

    viewOpenSco.setOnClickListener(null);
    viewOpenSco = null;
    viewCloseSco.setOnClickListener(null);
    viewCloseSco = null;
  }
}
