/*
 * Binds the settings delegate's notification icon and cache-size label from the inflated view and
 * clears both on unbind.
 */
package com.gardelix.ui.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class SettingDelegate_ViewBinding implements Unbinder {
  private SettingDelegate delegate;

  @UiThread
  public SettingDelegate_ViewBinding(SettingDelegate target, View source) {
    this.delegate = target;

    // Each lookup throws if the layout lacks a view of the given id and type, so both views are
    // non-null after construction.
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cacheSize, "field 'tvCacheSize'", TextView.class);
  }


  @Override
  @CallSuper
  public void unbind() {
    SettingDelegate target = this.delegate;
    // A second unbind call fails, because the first one set delegate to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.delegate = null;

    target.ivMessage = null;
    target.tvCacheSize = null;
  }
}
