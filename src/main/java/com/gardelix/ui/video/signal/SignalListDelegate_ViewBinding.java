/*
 * Binds SignalListDelegate's fixed-ratio container and RecyclerView from the inflated view,
 * failing when either id is missing or has the wrong type, and nulls both on unbind.
 */
package com.gardelix.ui.video.signal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

import library.common.framework.ui.widget.FixedRatioLayout;

public class SignalListDelegate_ViewBinding implements Unbinder {
  private SignalListDelegate target;

  @UiThread
  public SignalListDelegate_ViewBinding(SignalListDelegate target, View source) {
    this.target = target;

    target.fixedRatioLayout = Utils.findRequiredViewAsType(source, R.id.fixedRatioLayout, "field 'fixedRatioLayout'", FixedRatioLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignalListDelegate target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixedRatioLayout = null;
    target.rv = null;
  }
}
