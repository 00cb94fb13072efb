/*
 * Binds the three splash views into BootstrapDelegate's fields by id when constructed, and throws
 * if any is missing or of the wrong type. unbind sets those fields back to null.
 */
package com.gardelix.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class BootstrapDelegate_ViewBinding implements Unbinder {
  private BootstrapDelegate target;

  @UiThread
  public BootstrapDelegate_ViewBinding(BootstrapDelegate target, View source) {
    this.target = target;

    // The description string names the field in the exception that is thrown when the view is
    // absent.
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
    target.splashHolder = Utils.findRequiredView(source, R.id.splash_holder, "field 'splashHolder'");
    target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BootstrapDelegate target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.splashHolder = null;
    target.skipView = null;
  }
}
