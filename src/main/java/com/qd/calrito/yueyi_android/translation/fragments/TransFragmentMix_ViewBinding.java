/*
 * Connects the views of a TransFragmentMix layout to the fragment's fields and click handlers, on
 * top of the shared TransFragment bindings made by its superclass, and undoes both in unbind. The
 * constructor calls super first, so the shared views are bound before the mix-only ones. unbind
 * clears the mix-only fields and listeners and then calls super.unbind, reversing that order.
 * Three views send clicks to onTestButtonClicked, which receives the clicked view so it can tell
 * them apart.
 */
package com.qd.calrito.yueyi_android.translation.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;

public class TransFragmentMix_ViewBinding extends TransFragment_ViewBinding {
  private TransFragmentMix target;

  /**
   * Kept so unbind can remove the click listener from the left test view; the next two fields do
   * the same for the right and break views.
   */
  private View view2131165595;

  private View view2131165598;

  private View view2131165594;

  @UiThread
  public TransFragmentMix_ViewBinding(final TransFragmentMix target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
    target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_test_left, "field 'tvTestLeft' and method 'onTestButtonClicked'");
    target.tvTestLeft = Utils.castView(view, R.id.tv_test_left, "field 'tvTestLeft'", TextView.class);
    view2131165595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_right, "field 'tvTestRight' and method 'onTestButtonClicked'");
    target.tvTestRight = Utils.castView(view, R.id.tv_test_right, "field 'tvTestRight'", TextView.class);
    view2131165598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestButtonClicked(p0);
      }
    });
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    // The break view is needed only for its click, so it is looked up but not stored in any
    // fragment field.
    view = Utils.findRequiredView(source, R.id.tv_test_break, "method 'onTestButtonClicked'");
    view2131165594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransFragmentMix target = this.target;
    // A second unbind throws here; without this check it would go on to call setOnClickListener on
    // view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessage = null;
    target.llTest = null;
    target.tvTestLeft = null;
    target.tvTestRight = null;
    target.imgTitle = null;

    view2131165595.setOnClickListener(null);
    view2131165595 = null;
    view2131165598.setOnClickListener(null);
    view2131165598 = null;
    view2131165594.setOnClickListener(null);
    view2131165594 = null;

    // Called last, so the superclass releases the shared views only after this class has released
    // its own.
    super.unbind();
  }
}
