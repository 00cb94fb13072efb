/*
 * A launch screen that checks the phone-state and external-storage permissions and then shows a
 * splash ad through its BootstrapDelegate presenter. initViews, the permission callbacks and the
 * return from the settings screen each call showSplashAd only once both permissions are held. A
 * denial opens the app settings dialog, and coming back from settings still without them finishes
 * the activity.
 */
package com.gardelix.ui;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gardelix.base.framework.BaseActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BootstrapActivity extends BaseActivity<BootstrapDelegate> implements EasyPermissions.PermissionCallbacks {
  String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @Override
  protected Class<BootstrapDelegate> getPresenterClass() {
    return BootstrapDelegate.class;
  }

  @Override
  protected void initViews() {
    super.initViews();
    // When an existing task is brought to the front, this new instance finishes at once, before
    // any permission request or ad load.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }
    setSwipeGestureEnabled(false);
    if (EasyPermissions.hasPermissions(BootstrapActivity.this, requiredPermissions)) {
      showSplashAd();
    } else {
      EasyPermissions.requestPermissions(this,
          "需要访问手机和存储卡的权限，否则无法继续使用",
          1, requiredPermissions);
    }
  }

  /**
   * The delegate's bound container and skip view host the ad, and the delegate itself receives the
   * ad callbacks, with a fetch delay of 0.
   */
  void showSplashAd() {
    presenter.fetchSplashAd(BootstrapActivity.this, presenter.container, presenter.skipView,
        "YOUR_APP_ID", "YOUR_SPLASH_POS_ID", presenter, 0);
  }

  @Override
  public void onBackPressed() {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    // A partial grant is reported here too, beside the denied part.
    if (EasyPermissions.hasPermissions(BootstrapActivity.this, requiredPermissions)) {
      showSplashAd();
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    new AppSettingsDialog.Builder(this).build().show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // back from the app settings screen
    if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
      if (EasyPermissions.hasPermissions(BootstrapActivity.this, requiredPermissions)) {
        showSplashAd();
      } else {
        finish();
      }
    }
  }
}
