/*
 * Binds the tip text and GIF views of LiteGuideDialog and sends taps on the close view to
 * onViewClicked; unbind nulls those fields, which also stops the dialog's polling thread, and
 * detaches the listener. The dialog has no field for the close view, so only this class keeps a
 * reference to it.
 */
package com.qd.calrito.yueyi_android.translation.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

import pl.droidsonroids.gif.GifImageView;

public class LiteGuideDialog_ViewBinding implements Unbinder {
  private LiteGuideDialog target;

  private View view2131165369;

  @UiThread
  public LiteGuideDialog_ViewBinding(final LiteGuideDialog target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131165369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException.
    this.target = null;

    // Once tvTips is null, the dialog's polling loop exits and any update already posted skips
    // setting the text.
    target.tvTips = null;
    target.ivImage = null;

    view2131165369.setOnClickListener(null);
    view2131165369 = null;
  }
}
