/*
 * Assigns TransViewLite2's annotated view fields by looking up each id in a source view, and
 * clears them again on unbind. ButterKnife.bind(target, root) uses this class with the inflated
 * layout as source, while the one-argument constructor searches the target view itself. Each
 * instance can unbind only once.
 */
package com.qd.calrito.yueyi_android.translation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.view.WaveView;

public class TransViewLite2_ViewBinding implements Unbinder {
  private TransViewLite2 target;

  @UiThread
  public TransViewLite2_ViewBinding(TransViewLite2 target) {
    this(target, target);
  }

  @UiThread
  public TransViewLite2_ViewBinding(TransViewLite2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.tvNative = Utils.findRequiredViewAsType(source, R.id.tv_native, "field 'tvNative'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.tvNativeTalking = Utils.findRequiredViewAsType(source, R.id.tv_native_talking, "field 'tvNativeTalking'", TextView.class);
    target.svNative = Utils.findRequiredViewAsType(source, R.id.sv_native, "field 'svNative'", ScrollView.class);
    target.tvTargetTalking = Utils.findRequiredViewAsType(source, R.id.tv_target_talking, "field 'tvTargetTalking'", TextView.class);
    target.svTarget = Utils.findRequiredViewAsType(source, R.id.sv_target, "field 'svTarget'", ScrollView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TipTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransViewLite2 target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the back-reference first means the field resets below act on the local copy.
    this.target = null;

    target.tvNative = null;
    target.tvTarget = null;
    target.tvNativeTalking = null;
    target.svNative = null;
    target.tvTargetTalking = null;
    target.svTarget = null;
    target.waveView = null;
    target.tvTips = null;
  }
}
