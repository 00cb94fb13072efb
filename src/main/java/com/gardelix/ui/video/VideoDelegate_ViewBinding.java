/*
 * Connects a VideoDelegate to its layout. The constructor looks up each view by resource id inside
 * the given root view and stores it in the matching field of the delegate, casting it to a named
 * type where one is given. Butterknife's Utils lookups throw IllegalStateException when an id is
 * missing from source, and the quoted field description goes into the message, so the layout must
 * contain every id listed here. unbind sets all those fields back to null and drops the delegate
 * reference, which makes the binding single-use: a second unbind throws.
 */
package com.gardelix.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardelix.R;

import library.common.framework.ui.widget.FixedRatioLayout;

public class VideoDelegate_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as already cleared.
   */
  private VideoDelegate target;

  @UiThread
  public VideoDelegate_ViewBinding(VideoDelegate target, View source) {
    this.target = target;

    // Typed lookups also check the class: a view with the right id but an incompatible type fails
    // with an IllegalStateException that names the field.
    target.vVideo = Utils.findRequiredViewAsType(source, R.id.v_video, "field 'vVideo'", FixedRatioLayout.class);
    // Untyped lookups leave the field as a plain View, so the delegate can only use View methods
    // on it without a cast.
    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channelName, "field 'tvChannelName'", TextView.class);
    target.tvChannelAddress = Utils.findRequiredViewAsType(source, R.id.tv_channelAddress, "field 'tvChannelAddress'", TextView.class);
    target.tvSwitchSignal = Utils.findRequiredView(source, R.id.tv_switchSignal, "field 'tvSwitchSignal'");
    // Only the portrait feedback view is bound here; the landscape one is vFeedbackLand below.
    // VideoActivity attaches the same click listener to both ids.
    target.vFeedback = Utils.findRequiredView(source, R.id.v_feedback, "field 'vFeedback'");
    // The surface the video is drawn on is bound as a SurfaceView; a different view type under
    // this id fails the cast check.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", SurfaceView.class);
    target.vBuffering = Utils.findRequiredView(source, R.id.v_buffering, "field 'vBuffering'");
    target.ivBuffering = Utils.findRequiredViewAsType(source, R.id.iv_buffering, "field 'ivBuffering'", ImageView.class);
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivFullscreen = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    target.vChannelStatus = Utils.findRequiredView(source, R.id.v_channelStatus, "field 'vChannelStatus'");
    target.vContent = Utils.findRequiredView(source, R.id.v_content, "field 'vContent'");
    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tv_programName, "field 'tvProgramName'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    // The date and program lists are typed as RecyclerView, which VideoActivity relies on when it
    // adds a touch listener to rvProgram.
    target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
    target.rvProgram = Utils.findRequiredViewAsType(source, R.id.rv_program, "field 'rvProgram'", RecyclerView.class);
    target.vWebPlay = Utils.findRequiredView(source, R.id.v_webPlay, "field 'vWebPlay'");
    target.ivLocked = Utils.findRequiredViewAsType(source, R.id.iv_locked, "field 'ivLocked'", ImageView.class);
    target.ivBrightnessVolume = Utils.findRequiredViewAsType(source, R.id.iv_brightnessVolume, "field 'ivBrightnessVolume'", ImageView.class);
    target.tvBrightnessVolumePercent = Utils.findRequiredViewAsType(source, R.id.tv_brightnessVolumePercent, "field 'tvBrightnessVolumePercent'", TextView.class);
    target.vBrightnessVolume = Utils.findRequiredViewAsType(source, R.id.v_brightnessVolume, "field 'vBrightnessVolume'", LinearLayout.class);
    target.vTvLand = Utils.findRequiredViewAsType(source, R.id.v_tv_land, "field 'vTvLand'", LinearLayout.class);
    target.vFeedbackLand = Utils.findRequiredViewAsType(source, R.id.v_feedback_land, "field 'vFeedbackLand'", LinearLayout.class);
    target.vRatio = Utils.findRequiredViewAsType(source, R.id.v_ratio, "field 'vRatio'", LinearLayout.class);
    target.vTv = Utils.findRequiredViewAsType(source, R.id.v_tv, "field 'vTv'", LinearLayout.class);

    // The video ad holder, its skip label and the banner container are required as well, so a
    // layout without them fails at bind time like any other.
    target.vVideoAd = Utils.findRequiredView(source, R.id.v_videoAd, "field 'vVideoAd'");
    target.tvSkipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'tvSkipView'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'container'", ViewGroup.class);
  }

  /**
   * Any subclass that overrides unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    VideoDelegate target = this.target;
    // Guards against a second unbind; target is first read into a local so that the check and the
    // clearing use the same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the guard above.
    this.target = null;

    // Nulling each field removes the delegate's references to the views, so the delegate no longer
    // keeps the view hierarchy reachable after unbind.
    target.vVideo = null;
    target.vTitle = null;
    target.tvChannelName = null;
    target.tvChannelAddress = null;
    target.tvSwitchSignal = null;
    target.vFeedback = null;
    target.mVideoView = null;
    target.vBuffering = null;
    target.ivBuffering = null;
    target.vBottom = null;
    target.ivPlay = null;
    target.ivFullscreen = null;
    target.vChannelStatus = null;
    target.vContent = null;
    target.tvProgramName = null;
    target.ivFavorite = null;
    target.rvDate = null;
    target.rvProgram = null;
    target.vWebPlay = null;
    target.ivLocked = null;
    target.ivBrightnessVolume = null;
    target.tvBrightnessVolumePercent = null;
    target.vBrightnessVolume = null;
    target.vTvLand = null;
    target.vFeedbackLand = null;
    target.vRatio = null;
    target.vTv = null;
    target.vVideoAd = null;
    target.tvSkipView = null;
    target.container = null;
  }
}
