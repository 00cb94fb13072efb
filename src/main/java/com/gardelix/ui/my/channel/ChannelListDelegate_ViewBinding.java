/*
 * Looks up the four views ChannelListDelegate needs by id and assigns them to its fields; Butter
 * Knife's required lookups throw when a view is absent from the layout. unbind nulls those fields
 * and drops the delegate reference, so a second unbind throws IllegalStateException. The fields
 * are therefore valid only between construction and unbind.
 */
package com.gardelix.ui.my.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class ChannelListDelegate_ViewBinding implements Unbinder {
  private ChannelListDelegate delegate;

  @UiThread
  public ChannelListDelegate_ViewBinding(ChannelListDelegate delegate, View view) {
    this.delegate = delegate;
    delegate.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
    delegate.vBottom = Utils.findRequiredView(view, R.id.v_bottom, "field 'vBottom'");
    delegate.tvDelete = Utils.findRequiredViewAsType(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    delegate.tvCheck = Utils.findRequiredViewAsType(view, R.id.tv_check, "field 'tvCheck'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelListDelegate target = delegate;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    delegate = null;

    target.rv = null;
    target.vBottom = null;
    target.tvDelete = null;
    target.tvCheck = null;
  }
}
