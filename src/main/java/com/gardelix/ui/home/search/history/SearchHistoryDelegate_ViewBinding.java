/*
 * Binds SearchHistoryDelegate's flow layout and content view from the given root view, and throws
 * with the field's name if either id is missing. unbind sets both fields back to null.
 */
package com.gardelix.ui.home.search.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.internal.FlowLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class SearchHistoryDelegate_ViewBinding implements Unbinder {
  private SearchHistoryDelegate target;

  @UiThread
  public SearchHistoryDelegate_ViewBinding(SearchHistoryDelegate target, View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.vContent = Utils.findRequiredView(source, R.id.v_content, "field 'vContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryDelegate target = this.target;
    // A null target means the binding was already released, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.vContent = null;
  }
}
