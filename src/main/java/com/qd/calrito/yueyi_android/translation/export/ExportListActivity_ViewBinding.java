/*
 * Binds an ExportListActivity to its views. The one-argument constructor uses the window's decor
 * view as the root. The two-argument constructor finds the list, refresh layout, title view,
 * empty-state container and clear button by id and assigns them to the activity's fields.
 * Clear-button clicks go through a debouncing listener to onClearClicked, so a quick double tap
 * opens one confirmation dialog. unbind clears all five fields and the listener, and throws if the
 * binding was already cleared.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExportListActivity_ViewBinding implements Unbinder {
  private ExportListActivity target;

  /**
   * Held so unbind can detach the clear button's click listener.
   */
  private View view2131165234;

  @UiThread
  public ExportListActivity_ViewBinding(ExportListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportListActivity_ViewBinding(ExportListActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.empty_LL, "field 'emptyLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClearClicked'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    view2131165234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportListActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of writing into an
    // activity that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.smartRefreshLayout = null;
    target.titleView = null;
    target.emptyLL = null;
    target.btnClear = null;

    view2131165234.setOnClickListener(null);
    view2131165234 = null;
  }
}
