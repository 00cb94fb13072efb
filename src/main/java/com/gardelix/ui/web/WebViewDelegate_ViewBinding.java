/*
 * Binds WebViewDelegate's web view, video overlay and video container from the inflated view and
 * clears them on unbind. Each lookup fails if its id is missing, and the typed lookups also fail
 * on a wrong type.
 */
package com.gardelix.ui.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

import library.common.framework.jsbridge.BridgeWebView;

public class WebViewDelegate_ViewBinding implements Unbinder {
  private WebViewDelegate target;

  @UiThread
  public WebViewDelegate_ViewBinding(WebViewDelegate target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    // Looked up as a plain View, so only its presence is checked.
    target.vVideo = Utils.findRequiredView(source, R.id.v_video, "field 'vVideo'");
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'mVideoContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewDelegate target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.vVideo = null;
    target.mVideoContainer = null;
  }
}
