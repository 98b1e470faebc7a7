/*
 * Finds the single text view of a phone message row and stores it in the holder. unbind nulls it
 * again and throws if the binding was already cleared.
 */
package com.qd.calrito.yueyi_android.translation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class MessagePhoneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessagePhoneAdapter.ViewHolder target;

  @UiThread
  public MessagePhoneAdapter$ViewHolder_ViewBinding(MessagePhoneAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the row layout lacks tv_text.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagePhoneAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
