/*
 * Binds the export, clear and exit rows of a TransPopupWindow's content view and sends each row's
 * click to onViewClicked. Each lookup fails at once if its id is missing or is not a LinearLayout.
 * unbind clears the three fields and removes the listeners, and may run only once.
 */
package com.qd.calrito.yueyi_android.translation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class TransPopupWindow_ViewBinding implements Unbinder {
  private TransPopupWindow target;

  /**
   * Each row view is kept so unbind can remove its click listener.
   */
  private View view2131165417;

  private View view2131165412;

  private View view2131165416;

  /**
   * The only constructor, taking the popup's inflated content view as source, since a PopupWindow
   * is not itself a view to search.
   */
  @UiThread
  public TransPopupWindow_ViewBinding(TransPopupWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_export, "field 'llExport' and method 'onViewClicked'");
    target.llExport = Utils.castView(view, R.id.ll_export, "field 'llExport'", LinearLayout.class);
    view2131165417 = view;
    // Rapid repeat taps are debounced; only the first reaches onViewClicked, which already
    // dismissed the window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'llClear' and method 'onViewClicked'");
    target.llClear = Utils.castView(view, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    view2131165412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exit, "field 'llExit' and method 'onViewClicked'");
    target.llExit = Utils.castView(view, R.id.ll_exit, "field 'llExit'", LinearLayout.class);
    view2131165416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if bindings were already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TransPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llExport = null;
    target.llClear = null;
    target.llExit = null;

    view2131165417.setOnClickListener(null);
    view2131165417 = null;
    view2131165412.setOnClickListener(null);
    view2131165412 = null;
    view2131165416.setOnClickListener(null);
    view2131165416 = null;
  }
}
