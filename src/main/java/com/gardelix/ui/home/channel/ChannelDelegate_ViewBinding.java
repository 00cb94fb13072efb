/*
 * Binds the channel page's refresh layout and list. The constructor looks both up by id and fails
 * if either is missing or of the wrong type. `unbind` clears them and may run once.
 */
package com.gardelix.ui.home.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.gardelix.R;

public class ChannelDelegate_ViewBinding implements Unbinder {
  private ChannelDelegate target;

  @UiThread
  public ChannelDelegate_ViewBinding(ChannelDelegate target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The type check throws if the view with id `rv` is not a `RecyclerView`.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDelegate target = this.target;
    // A repeated unbind throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rv = null;
  }
}
