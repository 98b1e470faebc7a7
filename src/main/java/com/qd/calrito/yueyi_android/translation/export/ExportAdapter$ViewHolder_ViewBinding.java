/*
 * Fills the view fields of ExportAdapter.ViewHolder from an item view and clears them again.
 * ButterKnife.bind(this, itemView) in the holder's constructor finds this class by the holder's
 * binary name plus "_ViewBinding", so this class name has to follow the holder's name. The
 * constructor must run before the holder's fields are read, and unbind reverses it once.
 */
package com.qd.calrito.yueyi_android.translation.export;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.qd.calrito.yueyi_android.R;

public class ExportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExportAdapter.ViewHolder target;

  @UiThread
  public ExportAdapter$ViewHolder_ViewBinding(ExportAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it. A missing view or a wrong type throws,
    // with the quoted field description in the message, so the layout ids and types must match
    // these fields.
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", ImageButton.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDigest = Utils.findRequiredViewAsType(source, R.id.tv_digest, "field 'tvDigest'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.clContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'clContent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEdit = null;
    target.btnDelete = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvDigest = null;
    target.swipeLayout = null;
    target.tvMonth = null;
    target.clContent = null;
  }
}
