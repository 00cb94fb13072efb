/*
 * Exercises AboutActivity: the version name it shows, the update check against the version the
 * backend offers, and the progress dialog its presenter shows. The offered version is set back in
 * finally so the change does not outlive the test even when an assertion throws.
 */
package com.gardelix.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;

import java.time.Duration;

import library.common.framework.ui.mvp.fragment.BaseMvpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersionAndChecksForANewerOne() throws Exception {
        BackendServer server = TestEnv.server();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.tv_versionName)).getText().toString());
        try {
            server.setVersionName("1.0.0");
            about.findViewById(R.id.tv_check).performClick();
            // An offered version equal to the installed one gives a toast and no NewVersionDialog.
            TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("You already have the newest version", ShadowToast.getTextOfLatestToast());
            assertNull(about.getSupportFragmentManager().findFragmentByTag("NewVersionDialog"));
            // "1.10" is newer than "1.9"
            shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "1.9";
            server.setVersionName("1.10");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            about.findViewById(R.id.tv_check).performClick();
            TestEnv.waitFor(() -> about.getSupportFragmentManager().findFragmentByTag("NewVersionDialog") != null);
        } finally {
            server.setVersionName("9.9.9");
        }
    }

    @Test
    public void cancellingTheProgressDialogRunsTheCallersListener() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        boolean[] cancelled = {false};
        ((AboutDelegate) ((BaseMvpActivity<?>) about).presenter).showDialog("Loading", true, dialog -> cancelled[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) about.getSupportFragmentManager().findFragmentByTag("ProgressDialog")).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }
}
