/*
 * Connects a retry row's native-text and retry-text views to its holder during construction and
 * nulls both on unbind. Because target is cleared first, a second unbind throws.
 */
package com.qd.calrito.yueyi_android.translation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class MessageAdapter$RetryViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.RetryViewHolder target;

  @UiThread
  public MessageAdapter$RetryViewHolder_ViewBinding(MessageAdapter.RetryViewHolder target, View source) {
    this.target = target;

    // Both views are required, so a row layout missing either id makes the lookup throw.
    target.tvNative = Utils.findRequiredViewAsType(source, R.id.tv_native, "field 'tvNative'", TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.RetryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNative = null;
    target.tvRetry = null;
  }
}
