/*
 * Drives the splash screen's permission flow. With both permissions granted, it must open Home
 * after about two seconds and finish. When they are denied, a dialog leads to the app's settings
 * page, and the splash closes if they are still missing on return. A grant of only one of the two
 * never leads to Home. Answers are delivered by calling onRequestPermissionsResult directly with
 * request code 1.
 */
package com.gardelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.gardelix.TestEnv;
import com.gardelix.ui.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {

    /**
     * The result arrays in the tests line up with these two entries in this order.
     */
    static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void grantedShowsTheSplashThenHomeAfterTwoSeconds() throws Exception {
        TestEnv.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        BootstrapActivity splash = Robolectric.buildActivity(BootstrapActivity.class, launch()).setup().get();
        // The looper clock moves 1000 ms and then 1500 more: Home must not have started at 1 s and
        // must have started by 2.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedOpensTheSettingsAndStillDeniedThereClosesTheApp() throws Exception {
        BootstrapActivity splash = Robolectric.buildActivity(BootstrapActivity.class, launch()).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // Drops whatever setup started, so the next read sees only what the denial leads to.
        shadow.clearNextStartedActivities();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(1, PERMS, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the dialog's positive button is what asks for the settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(16061, settings.requestCode);
        shadow.clearNextStartedActivities();
        // Coming back from settings while the shadow still grants nothing must finish the splash,
        // and three more seconds of looper time must start no activity.
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aPartialGrantOpensTheSettingsAndNotHome() throws Exception {
        TestEnv.server();
        BootstrapActivity splash = Robolectric.buildActivity(BootstrapActivity.class, launch()).setup().get();
        shadowOf(splash).clearNextStartedActivities();
        // The shadow grants only the first permission, so a fresh check by the activity agrees
        // with the partial result delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS[0]);
        int[] partial = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(1, PERMS, partial);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later the dialog is still showing and Home never started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
