/*
 * Wires the six view fields of ExportDetailActivity to its layout and sends clicks on the mode,
 * copy and share buttons to the activity's one onViewClicked(View), which switches on the view id.
 * The three clickable views are kept here so unbind can remove their listeners. titleView and the
 * two text views need only the field assignment.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.view.TitleView;

public class ExportDetailActivity_ViewBinding implements Unbinder {
  private ExportDetailActivity target;

  private View btnModeView;

  private View btnCopyView;

  private View btnShareView;

  @UiThread
  public ExportDetailActivity_ViewBinding(ExportDetailActivity target) {
    // With no source given, lookups start from the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportDetailActivity_ViewBinding(final ExportDetailActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing, and castView throws if the view is not of the
    // field's type, naming the field in the message.
    view = Utils.findRequiredView(source, R.id.btn_mode, "field 'btnMode' and method 'onViewClicked'");
    target.btnMode = Utils.castView(view, R.id.btn_mode, "field 'btnMode'", ImageButton.class);
    btnModeView = view;
    // Debounced: taps on any debounced view are dropped until the listener's posted reset runs, so
    // a double tap does not toggle the mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.tvParagraph = Utils.findRequiredViewAsType(source, R.id.tv_paragraph, "field 'tvParagraph'", TextView.class);
    target.tvSentence = Utils.findRequiredViewAsType(source, R.id.tv_sentence, "field 'tvSentence'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onViewClicked'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", Button.class);
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareView = view;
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
    ExportDetailActivity target = this.target;
    // A second unbind throws, since target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMode = null;
    target.titleView = null;
    target.tvParagraph = null;
    target.tvSentence = null;
    target.btnCopy = null;
    target.btnShare = null;

    // Clearing the listeners drops the anonymous listeners that hold the activity.
    btnModeView.setOnClickListener(null);
    btnModeView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
