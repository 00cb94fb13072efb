/*
 * Binds StationChannelDelegate's refresh layout and channel list from the given root view by id,
 * and sets both fields back to null on unbind.
 */
package com.gardelix.ui.home.station;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.gardelix.R;

public class StationChannelDelegate_ViewBinding implements Unbinder {
  private StationChannelDelegate target;

  @UiThread
  public StationChannelDelegate_ViewBinding(StationChannelDelegate target, View source) {
    this.target = target;

    // The field rvChannel is bound to the view whose id is rv; a missing id throws with the
    // field's name in the message.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rvChannel = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvChannel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationChannelDelegate target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rvChannel = null;
  }
}
