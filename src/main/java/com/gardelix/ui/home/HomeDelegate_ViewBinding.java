/*
 * Binds the home delegate's four views. The constructor looks each one up by id in `source` and
 * fails if it is missing or of the wrong type. `unbind` clears the fields again and may be called
 * once.
 */
package com.gardelix.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

public class HomeDelegate_ViewBinding implements Unbinder {
  private HomeDelegate target;

  @UiThread
  public HomeDelegate_ViewBinding(HomeDelegate target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is absent, so a layout
    // without one of these views fails here.
    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
    target.vLoad = Utils.findRequiredView(source, R.id.v_load, "field 'vLoad'");
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.smartTabLayout, "field 'smartTabLayout'", com.ogaclejapan.smarttablayout.SmartTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDelegate target = this.target;
    // A second call throws. `target` is cleared first so the binding keeps no reference to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vLoad = null;
    target.smartTabLayout = null;
    target.vp = null;
  }
}
