/*
 * Binds MyDelegate's vLeft field to the v_left view on construction and nulls it on unbind.
 * Clearing the delegate reference makes a second unbind throw IllegalStateException.
 */
package com.gardelix.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class MyDelegate_ViewBinding implements Unbinder {
  private MyDelegate delegate;

  @UiThread
  public MyDelegate_ViewBinding(MyDelegate delegate, View view) {
    this.delegate = delegate;
    delegate.vLeft = Utils.findRequiredView(view, R.id.v_left, "field 'vLeft'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDelegate target = delegate;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    delegate = null;

    target.vLeft = null;
  }
}
