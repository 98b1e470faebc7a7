/*
 * Binds the tvClear and tvCancel text views of ExportClearDialog from a given source view and
 * sends clicks on both to the dialog's single onViewClicked(View), passing in the clicked view.
 * The views are also kept in this object, so unbind can detach their listeners and drop every
 * reference.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class ExportClearDialog_ViewBinding implements Unbinder {
  private ExportClearDialog target;

  private View tvClearView;

  private View tvCancelView;

  @UiThread
  public ExportClearDialog_ViewBinding(final ExportClearDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The view is then cast to TextView for the
    // field, and a view of another type also throws.
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    // Taps on this or any other debounced view are dropped until the listener's posted reset runs,
    // so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    ExportClearDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClear = null;
    target.tvCancel = null;

    // Listeners are removed so that the views no longer hold the anonymous listeners, which
    // capture the dialog.
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
