/*
 * Looks up the five views of a translated message row and stores them in the holder. These are the
 * native text, the target text, the play icon, the message block and the target block. unbind
 * reverses this by nulling each field. MessageAdapter builds this holder from both the left and
 * the right message layouts, so both layouts must contain all five ids.
 */
package com.qd.calrito.yueyi_android.translation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class MessageAdapter$TranslationViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.TranslationViewHolder target;

  @UiThread
  public MessageAdapter$TranslationViewHolder_ViewBinding(MessageAdapter.TranslationViewHolder target,
      View source) {
    this.target = target;

    target.tvNative = Utils.findRequiredViewAsType(source, R.id.tv_native, "field 'tvNative'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    target.llTarget = Utils.findRequiredViewAsType(source, R.id.ll_target, "field 'llTarget'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.TranslationViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNative = null;
    target.tvTarget = null;
    target.ivPlay = null;
    target.llMessage = null;
    target.llTarget = null;
  }
}
