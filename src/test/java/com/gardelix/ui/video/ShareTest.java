/*
 * Checks the player's share panel. A chosen app target receives a send intent with the channel
 * name and the link when its package is installed; a target whose app is missing produces a toast
 * and starts no activity; copy puts the link on the clipboard. share() opens the panel and taps
 * one target, and successToast() reads the custom toast's inner text. All three shares run one
 * after another on the same activity, which is why share() advances the clock before each tap.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.gardelix.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 13: share from the player to WeChat or QQ, or copy the link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Expected at the end of the shared text, and it is exactly what copy puts on the clipboard.
     */
    static final String LINK = "http://www.download-site.example/?app";

    /** Opens the share panel (a second tap on the same view needs the click throttle to pass) and taps a target. */
    static void share(VideoActivity video, int target) throws Exception {
        // Advancing the main looper's clock by one second lets a repeated tap on tv_share get past
        // the click throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.findViewById(R.id.tv_share).performClick();
        FeedbackTest.dialog(video, "ShareDialog").findViewById(target).performClick();
        // Runs the posted work so the started activity, the toast or the clipboard content is in
        // place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The success toast is built once and then only its own text view changes. */
    static String successToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void installedAppGetsTheTextAndLinkElseAMessageAndCopyFillsTheClipboard() throws Exception {
        VideoActivity video = PlayTest.launch(PlayTest.channel("102", "Metro News"));
        PlayTest.waitPlaying(video);
        // Registering this package makes the v_wx target count as installed. No package is
        // registered for v_qq, and the second share relies on that.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(video.getPackageManager()).installPackage(wechat);

        share(video, R.id.v_wx);
        Intent sent = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Metro News"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        // Sending the intent also dismisses the panel.
        assertNull(video.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
        // Feeding RESULT_OK back to the activity is what makes it show the success toast.
        shadowOf(video).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals(video.getString(R.string.share_share_success), successToast());

        share(video, R.id.v_qq);
        // No activity is started when the target app is missing.
        assertNull(shadowOf(video).getNextStartedActivity());
        assertEquals(video.getString(R.string.share_platform_not_installed), ShadowToast.getTextOfLatestToast());

        share(video, R.id.v_copy);
        ClipboardManager clipboard = (ClipboardManager) video.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(video.getString(R.string.share_copy_success), successToast());
    }
}
