/*
 * Binds the delegate's version TextView from the inflated view and clears it on unbind.
 */
package com.gardelix.ui.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class AboutDelegate_ViewBinding implements Unbinder {
  private AboutDelegate delegate;

  @UiThread
  public AboutDelegate_ViewBinding(AboutDelegate delegate, View view) {
    this.delegate = delegate;

    // Throws if the layout lacks a TextView with this id.
    delegate.tvVersionName = Utils.findRequiredViewAsType(view, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
  }


  @Override
  @CallSuper
  public void unbind() {
    AboutDelegate delegate = this.delegate;
    // A second unbind call fails, because the first one set delegate to null.
    if (delegate == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.delegate = null;

    delegate.tvVersionName = null;
  }
}
