/*
 * Holds the splash views and handles the splash ad callbacks, and every path ends in one jump to
 * HomeActivity. fetchSplashAd records a start time. A failed load waits out the rest of a 2000 ms
 * minimum, while dismissal or the countdown reaching zero jumps at once. The jumped flag makes the
 * jump run once however many of these fire, and onDestroy drops any delayed jump still queued on
 * the main-thread handler.
 */
package com.gardelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.gardelix.R;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.ui.home.HomeActivity;

import library.common.util.AppUtils;
import library.common.util.Navigator;

public class BootstrapDelegate extends BaseBlankFragment implements SplashADListener {
  SplashAD splashAd;
  boolean jumped;
  @BindView(R.id.splash_container)
  ViewGroup container;
  @BindView(R.id.skip_view)
  TextView skipView;
  @BindView(R.id.splash_holder)
  View splashHolder;
  /**
   * The minimum time in milliseconds from the fetch to leaving the screen when no ad loads.
   */
  private int splashTimeout = 2000;
  private long startTime = 0;
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public int getLayoutId() {
    return R.layout.activity_bootstrap;
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    AppUtils.setFullScreen(getActivity(), false);
  }

  void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
    startTime = System.currentTimeMillis();
    splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
  }

  @Override
  public void onADDismissed() {
    jumpToHome();
  }

  @Override
  public void onNoAD(AdError adError) {
    long consume = System.currentTimeMillis() - startTime;
    // For example, a failure after 500 ms waits 1500 ms more, and one after 2500 ms jumps with no
    // wait.
    long delay = consume > splashTimeout ? 0 : splashTimeout - consume;
    handler.postDelayed(() -> jumpToHome(), delay);
  }

  @Override
  public void onADPresent() {
    // Hides the placeholder view once the ad is showing in the container.
    splashHolder.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onADClicked() {

  }

  @Override
  public void onADTick(long millisUntilFinished) {
    // millisUntilFinished is in milliseconds, rounded: 1600 shows 2, and 400 shows 0, which
    // jumps home.
    int second = Math.round(millisUntilFinished / 1000f);
    skipView.setText(getFormattedString(R.string.click_to_skip, second));
    if (second == 0) {
      jumpToHome();
    }
  }

  @Override
  public void onADExposure() {

  }

  private void jumpToHome() {
    if (!jumped) {
      jumped = true;
      Navigator.startActivity(getActivity(), HomeActivity.class);
      // Finishing removes the splash screen from the back stack, so back from home does not return
      // here.
      getActivity().finish();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    handler.removeCallbacksAndMessages(null);
  }
}
