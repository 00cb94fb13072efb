/*
 * Binds StationDelegate's station list and channel pager from the given root view, failing with
 * the field's name if an id is missing. unbind sets both fields back to null.
 */
package com.gardelix.ui.home.station;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class StationDelegate_ViewBinding implements Unbinder {
  private StationDelegate target;

  @UiThread
  public StationDelegate_ViewBinding(StationDelegate target, View source) {
    this.target = target;

    target.rvStation = Utils.findRequiredViewAsType(source, R.id.rv_station, "field 'rvStation'", RecyclerView.class);
    target.vpChannel = Utils.findRequiredViewAsType(source, R.id.vp_channel, "field 'vpChannel'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationDelegate target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStation = null;
    target.vpChannel = null;
  }
}
