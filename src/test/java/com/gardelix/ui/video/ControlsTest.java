/*
 * Exercises the player's controls on a running VideoActivity: auto-hide, play and pause,
 * fullscreen and lock, the aspect ratio steps, and the brightness and volume drags. play() must
 * run first. It sets the controller, video and page fields that the other helpers and PlayTest
 * use. turn() imitates a device rotation through the controller, click() respects the click
 * throttle, and drag() sends a raw down, move and up sequence to the video surface. Every helper
 * idles the main looper so posted work has run before the asserts.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardelix.R;
import com.gardelix.TestEnv;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the player's controls, and the rules of the aspect ratio steps and the drags. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * Kept so turn() can send configuration changes and so PlayTest can drive pause, stop and
     * destroy on the same activity.
     */
    ActivityController<VideoActivity> controller;
    VideoActivity video;
    VideoDelegate page;

    /**
     * Wi-Fi is set before launch so the mobile-network question never blocks playback, and the
     * method returns only once the player is playing.
     */
    void play() throws Exception {
        TestEnv.server();
        PlayTest.network(ConnectivityManager.TYPE_WIFI);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.launch(from, PlayTest.channel("102", "Metro News"));
        controller = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        video = controller.get();
        page = PlayTest.page(video);
        PlayTest.waitPlaying(video);
    }

    /** The device turns: the display rotation and the configuration change as Android reports them. */
    void turn(int rotation, String qualifier) {
        // Both the display rotation and the resource qualifiers are changed, so the page sees a
        // consistent landscape or portrait whichever one it reads; configurationChange then
        // delivers the new configuration to the live activity.
        shadowOf(video.getWindowManager().getDefaultDisplay()).setRotation(rotation);
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks after the click throttle of an earlier click has passed. */
    void click(int id) {
        // Idling a second first lets an earlier click's throttle expire; the idle after the click
        // runs work the click posted, such as toasts and visibility changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static int icon(ImageView view) {
        // getCreatedFromResId gives the drawable resource the image was set from, so callers
        // compare it with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Touches the video surface at x, moving through the given y offsets from y = 20, then lifts. */
    boolean drag(float x, float... moves) {
        // All events share the same down time; the moves are stamped 10 ms and the lift 20 ms
        // after it.
        long now = SystemClock.uptimeMillis();
        View surface = page.mVideoView;
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        float y = 20;
        for (float move : moves) {
            // Each offset is taken from the start y of 20, not added to the previous move: moves
            // of -45 then -90 end 90 px above the touch point.
            y = 20 + move;
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The overlay is read before the lift because it is hidden once the finger is up, which
        // the brightness test checks.
        boolean overlay = shown(page.vBrightnessVolume);
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return overlay;
    }

    @Test
    public void playPauseAndTheControlsHideAfterThreeSeconds() throws Exception {
        play();
        assertTrue(shown(page.vTitle) && shown(page.vBottom));
        // Shown at 2900 ms and hidden by 3100 ms, which pins the hide delay to that 200 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(shown(page.vTitle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(shown(page.vTitle) || shown(page.vBottom));
        // A drag with no moves is a tap at one point, and a tap brings the hidden controls back.
        drag(100);
        assertTrue(shown(page.vTitle) && shown(page.vBottom));

        click(R.id.v_play);
        assertFalse(page.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_play, icon(page.ivPlay));
        click(R.id.v_play);
        assertTrue(page.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_pause, icon(page.ivPlay));
    }

    @Test
    public void fullscreenLockAndBackToPortrait() throws Exception {
        play();
        // The fullscreen click only requests landscape; turn() then delivers the rotation the
        // device would report, and the landscape layout is used from then on.
        click(R.id.v_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertTrue(shown(page.vRatio) && shown(page.vTvLand));
        assertEquals(R.drawable.icon_screen_portrait, icon(page.ivFullscreen));
        turn(Surface.ROTATION_90, "+land");

        // While locked, the title stays hidden and back neither finishes the screen nor changes
        // the requested orientation.
        click(R.id.iv_locked);
        assertEquals(R.drawable.icon_locked, icon(page.ivLocked));
        assertFalse(shown(page.vTitle));
        video.onBackPressed();
        assertFalse(video.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // After three idle seconds even the lock button hides; a click on it still unlocks and
        // brings the title back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(shown(page.ivLocked));
        click(R.id.iv_locked);
        assertEquals(R.drawable.icon_unlocked, icon(page.ivLocked));
        assertTrue(shown(page.vTitle));

        click(R.id.v_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(shown(page.vRatio));
        // The requested orientation is cleared while the configuration is still landscape. The
        // following back then requests portrait again rather than finishing, and only back after
        // the turn to portrait closes the screen.
        video.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        turn(Surface.ROTATION_0, "+port");
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    @Test
    public void aspectRatioStepsFitThePictureToTheLandscapeScreenAndWrap() throws Exception {
        play();
        click(R.id.v_fullscreen);
        turn(Surface.ROTATION_90, "+land");
        // These are the landscape screen's measured video bounds, and every ratio size below is
        // derived from them.
        assertEquals(470, page.vVideo.getMeasuredWidth());
        assertEquals(320, page.vVideo.getMeasuredHeight());
        String[] labels = {"当前画面16:9", "当前画面16:10", "当前画面4:3", "当前画面全屏"};
        // 16:9 is 470 x 264, 16:10 470 x 293; 4:3 would be 427 high, too high: full height and 320 / 0.75 = 426 wide
        int[][] sizes = {{-1, 264}, {-1, 293}, {426, -1}, {-1, -1}};
        // In sizes, -1 is ViewGroup.LayoutParams.MATCH_PARENT, and the derived sides are
        // truncated: 470 * 10 / 16 = 293.75 gives 293, and 320 * 4 / 3 = 426.67 gives 426. The
        // first click already lands on 16:9 and the fourth on the full-screen label.
        for (int i = 0; i < labels.length; i++) {
            click(R.id.v_ratio);
            assertEquals(labels[i], ShadowToast.getTextOfLatestToast());
            ViewGroup.LayoutParams params = page.mVideoView.getLayoutParams();
            assertEquals(labels[i], sizes[i][0], params.width);
            assertEquals(labels[i], sizes[i][1], params.height);
        }
    }

    @Test
    public void dragsSetBrightnessOnTheLeftAndVolumeOnTheRightFromTheStartValue() throws Exception {
        play();
        // the picture is 320 x 180: half its height (90 px) is a full swing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // x = 80 lies in the left half of the 320 px picture, so this drag sets brightness; drags
        // at x = 240 lie in the right half and set volume. The return value is true because the
        // overlay was showing during the move.
        assertTrue(drag(80, -45, -90));
        // up closes the share of the headroom from the value at the touch: 50 + 90/90 * 50, not 75 + ...
        assertEquals(100, page.mediaPlayer.getScreenBrightness());
        assertEquals("100%", page.tvBrightnessVolumePercent.getText().toString());
        assertFalse(shown(page.vBrightnessVolume));
        // a drag is no tap: the controls stay hidden
        assertFalse(shown(page.vTitle));
        drag(80, 135);
        // Down from 100 by 135 px would give 100 - 135/90 * 100 = -50, so the value is clamped at
        // 0.
        assertEquals(0, page.mediaPlayer.getScreenBrightness());
        drag(240, 45);
        // down takes a share of 100: 50 - 45/90 * 100
        assertEquals(0, page.mediaPlayer.getVolume());
        drag(240, -30);
        // Up from 0, where the headroom is the whole 100: 0 + 30/90 * 100 = 33.3, truncated to 33.
        assertEquals(33, page.mediaPlayer.getVolume());
        assertEquals(R.drawable.icon_volume, icon(page.ivBrightnessVolume));
        // within the touch slop nothing changes
        assertFalse(drag(240, -5));
        assertEquals(33, page.mediaPlayer.getVolume());
    }
}
