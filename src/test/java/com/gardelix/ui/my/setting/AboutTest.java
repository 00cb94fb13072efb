package com.gardelix.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;

import java.time.Duration;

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
            TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("You already have the newest version", ShadowToast.getTextOfLatestToast());
            assertNull(about.getSupportFragmentManager().findFragmentByTag("NewVersionDialog"));
        } finally {
            server.setVersionName("9.9.9");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        about.findViewById(R.id.tv_check).performClick();
        TestEnv.waitFor(() -> about.getSupportFragmentManager().findFragmentByTag("NewVersionDialog") != null);
    }
}
