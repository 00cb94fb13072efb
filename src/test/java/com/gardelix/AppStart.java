/*
 * Drives one full launch as a user would. It starts the backend replacement, grants both runtime
 * permissions so the splash does not ask, and opens the splash from the launcher intent. It then
 * lets the main looper run past the splash delay and opens Home with the intent the splash
 * started. Each screen is screenshotted once it has content.
 */
package com.gardelix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.gardelix.ui.BootstrapActivity;
import com.gardelix.ui.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Dtest=AppStart), left out of the normal test run: Robolectric hosts
 * the app as Android would, against the backend replacement, and each screen reached is saved as a
 * PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestEnv.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        BootstrapActivity splash = Robolectric.buildActivity(BootstrapActivity.class, launch).setup().get();
        TestEnv.shot(splash, "target/start-1-splash.png");
        // Moving the looper clock three seconds fires the splash's delayed hand-off; without it no
        // activity would be started and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
        TestEnv.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The sleep gives the app's worker threads time to answer, and the idle runs what they
        // posted to the main thread, so the second shot shows loaded content.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        TestEnv.shot(home, "target/start-2-home.png");
    }
}
