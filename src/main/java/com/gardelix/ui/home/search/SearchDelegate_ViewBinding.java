/*
 * Binds SearchDelegate's four view fields to the views with matching ids under the given root
 * view, and clears them again on unbind.
 */
package com.gardelix.ui.home.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class SearchDelegate_ViewBinding implements Unbinder {
  private SearchDelegate target;

  @UiThread
  public SearchDelegate_ViewBinding(SearchDelegate target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field if the id is not found under the root
    // view.
    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
    target.vLoad = Utils.findRequiredView(source, R.id.v_load, "field 'vLoad'");
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDelegate target = this.target;
    // Only the first unbind succeeds; a second call throws, because the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vLoad = null;
    target.etInput = null;
    target.rv = null;
  }
}
