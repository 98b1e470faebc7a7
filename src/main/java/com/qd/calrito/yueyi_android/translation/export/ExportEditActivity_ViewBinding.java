/*
 * Binds an ExportEditActivity to its views. The one-argument constructor uses the window's decor
 * view as the root. The two-argument constructor finds the finish text, title field and clear
 * button by id and assigns them to the activity's fields. Both clickable views share one handler,
 * onViewClicked, which tells them apart by the id of the view passed in. unbind clears the fields
 * and both listeners, and throws if it is called a second time.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class ExportEditActivity_ViewBinding implements Unbinder {
  private ExportEditActivity target;

  /**
   * The finish and clear views are kept in these two fields so unbind can remove their click
   * listeners.
   */
  private View view2131165565;

  private View view2131165357;

  @UiThread
  public ExportEditActivity_ViewBinding(ExportEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportEditActivity_ViewBinding(ExportEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view2131165565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; the activity switches on its id to choose between submitting and
        // clearing.
        target.onViewClicked(p0);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageButton, "field 'imageButton' and method 'onViewClicked'");
    target.imageButton = Utils.castView(view, R.id.imageButton, "field 'imageButton'", ImageButton.class);
    view2131165357 = view;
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
    ExportEditActivity target = this.target;
    // A cleared target marks the binding as already released, so a repeated unbind fails here
    // instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
    target.etTitle = null;
    target.imageButton = null;

    view2131165565.setOnClickListener(null);
    view2131165565 = null;
    view2131165357.setOnClickListener(null);
    view2131165357 = null;
  }
}
