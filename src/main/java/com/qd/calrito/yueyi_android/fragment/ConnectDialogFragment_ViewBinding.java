/*
 * Binds each ConnectDialogFragment view field by id and routes clicks on the connect and close
 * icons to the fragment's single onViewClicked(View), which tells them apart by id. Each click
 * view is kept in its own field, view7f0700ba for connect and view7f0700b9 for close, so unbind
 * can remove their listeners. unbind nulls target first, making a second call throw
 * IllegalStateException, then clears the fields.
 */
package com.qd.calrito.yueyi_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

import pl.droidsonroids.gif.GifImageView;

public class ConnectDialogFragment_ViewBinding implements Unbinder {
  private ConnectDialogFragment target;

  private View view7f0700ba;

  private View view7f0700b9;

  @UiThread
  public ConnectDialogFragment_ViewBinding(final ConnectDialogFragment target, View source) {
    this.target = target;

    View view;
    target.earphoneLL = Utils.findRequiredViewAsType(source, R.id.earphoneInfo_LL, "field 'earphoneLL'", LinearLayout.class);
    target.connectingLL = Utils.findRequiredViewAsType(source, R.id.connecting_LL, "field 'connectingLL'", ConstraintLayout.class);
    target.connectTip_T = Utils.findRequiredViewAsType(source, R.id.connectTip_T, "field 'connectTip_T'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_TV, "field 'titleTV'", TextView.class);
    target.infoTV = Utils.findRequiredViewAsType(source, R.id.info_TV, "field 'infoTV'", TextView.class);
    target.enduranceTV = Utils.findRequiredViewAsType(source, R.id.endurance_TV, "field 'enduranceTV'", TextView.class);
    target.watertightnessTV = Utils.findRequiredViewAsType(source, R.id.watertightness_TV, "field 'watertightnessTV'", TextView.class);
    target.connectionProtocolTV = Utils.findRequiredViewAsType(source, R.id.connection_protocol_TV, "field 'connectionProtocolTV'", TextView.class);
    target.earphontTypeSmallIV = Utils.findRequiredViewAsType(source, R.id.earphoneType_small_IV, "field 'earphontTypeSmallIV'", ImageView.class);
    target.earphoneTypeBigIV = Utils.findRequiredViewAsType(source, R.id.earphoneType_big_IV, "field 'earphoneTypeBigIV'", ImageView.class);
    target.earphoneAnim = Utils.findRequiredViewAsType(source, R.id.earphoneAnim, "field 'earphoneAnim'", ImageView.class);
    target.clGuide = Utils.findRequiredViewAsType(source, R.id.cl_guide, "field 'clGuide'", ConstraintLayout.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_connect, "method 'onViewClicked'");
    view7f0700ba = view;
    // DebouncingOnClickListener ignores further clicks on any view until the main thread
    // re-enables them after the current one, so a quick double tap yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f0700b9 = view;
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
    ConnectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails at the check above instead of touching
    // fields again.
    this.target = null;

    target.earphoneLL = null;
    target.connectingLL = null;
    target.connectTip_T = null;
    target.titleTV = null;
    target.infoTV = null;
    target.enduranceTV = null;
    target.watertightnessTV = null;
    target.connectionProtocolTV = null;
    target.earphontTypeSmallIV = null;
    target.earphoneTypeBigIV = null;
    target.earphoneAnim = null;
    target.clGuide = null;
    target.tvGuide = null;
    target.ivGuide = null;

    // Removing the listeners drops their references to target, since each anonymous listener
    // captures it.
    view7f0700ba.setOnClickListener(null);
    view7f0700ba = null;
    view7f0700b9.setOnClickListener(null);
    view7f0700b9 = null;
  }
}
