/*
 * Binds WebAddressDelegate's RecyclerView from the inflated view, failing when the id is missing
 * or not a RecyclerView, and clears it on unbind.
 */
package com.gardelix.ui.video.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class WebAddressDelegate_ViewBinding implements Unbinder {
  private WebAddressDelegate target;

  @UiThread
  public WebAddressDelegate_ViewBinding(WebAddressDelegate target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebAddressDelegate target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
