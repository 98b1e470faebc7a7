/*
 * Connects an ExportDialog to the views under a given root view. The constructor looks up the
 * progress bar, tips icon, tips text, tips container, button and dialog layout by id and stores
 * them in the dialog's fields. It also routes button clicks to onViewClicked. unbind reverses this
 * by clearing those fields and the click listener, and it can run only once per binding.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class ExportDialog_ViewBinding implements Unbinder {
  private ExportDialog target;

  /**
   * Kept so unbind can detach the click listener from the button view.
   */
  private View view2131165249;

  @UiThread
  public ExportDialog_ViewBinding(ExportDialog target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'ivTips'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    view2131165249 = view;
    // The debouncing listener drops a click that follows another too closely, so one double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.clDialog = Utils.findRequiredViewAsType(source, R.id.cl_dialog, "field 'clDialog'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.ivTips = null;
    target.tvTips = null;
    target.llTips = null;
    target.button = null;
    target.clDialog = null;

    view2131165249.setOnClickListener(null);
    view2131165249 = null;
  }
}
