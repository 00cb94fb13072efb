/*
 * Listens to the orientation sensor and, when the sensed angle settles near a new right angle,
 * hands the screen orientation back to the system by requesting SCREEN_ORIENTATION_UNSPECIFIED.
 * The snapped angle is kept in lastOrientation between callbacks. The request is skipped while
 * setLocked(true) is in effect, while the system auto-rotate setting is off, or when the snapped
 * angle has not changed. getDisplayRotation reports the current display rotation in degrees.
 */
package com.gardelix.ui.video;

import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.gardelix.base.framework.BaseActivity;

public class RotationListener extends OrientationEventListener {
    private BaseActivity activity;
    private boolean locked = false;
    /**
     * The last snapped angle, one of 0, 90, 180 or 270, or -1 when the device is face up or down
     * or no reading has snapped yet.
     */
    private int lastOrientation = -1;

    public RotationListener(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Copied before the update so that the change check below compares the old and new snapped
        // angles.
        int originOri = lastOrientation;
        if (orientation == ORIENTATION_UNKNOWN) { // -1表示屏幕朝上或朝下，此时方向随机，没有临时方向
            lastOrientation = -1;
        } else {
            // 设置为最后方向
            if (orientation < 10 || orientation > 350) {
                // Readings under 10 or over 350 snap to 0. Readings between the four windows, such
                // as 45 or 135, match no branch and keep the previous value, so diagonal tilts
                // trigger nothing.
                lastOrientation = 0;
            } else if (orientation > 80 && orientation < 100) {
                lastOrientation = 90;
            } else if (orientation > 170 && orientation < 190) {
                lastOrientation = 180;
            } else if (orientation > 260 && orientation < 280) {
                lastOrientation = 270;
            }

            // Snapping happens even while locked, so after unlocking the comparison uses the
            // latest angle rather than an old one.
            if (locked) {
                return;
            }

            //判断自动旋转是否打开
            try {
                if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                    return;
                }
            } catch (Settings.SettingNotFoundException e) {
                // If the setting can't be read, the check is skipped and the rotation request can
                // still go ahead.
                e.printStackTrace();
            }

            if (originOri == lastOrientation) {
                return;
            }

            // 设置为自动横竖屏切换
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Maps Surface.ROTATION_* to degrees; ROTATION_0 and any other value fall through to 0.
     */
    public int getDisplayRotation() {
        int degrees = 0;   //rotation 是相对自然方向的旋转角度
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }
}
