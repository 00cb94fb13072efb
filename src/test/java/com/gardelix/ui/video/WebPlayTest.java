/*
 * Checks the web-play button for two channels. Channel 101 has web addresses: it lists them in a
 * dialog, and tapping one starts WebViewActivity with the address and a title as extras. Channel
 * 202 has none, so a no-signal toast appears and no dialog is added. The expected URL is built
 * from the test server's base URL.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.ui.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 15: play a channel's web address in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayTest {

    @Test
    public void aChosenWebAddressOpensTheWebPage() throws Exception {
        VideoActivity video = PlayTest.launch(PlayTest.channel("101", "Alpha News"));
        PlayTest.waitPlaying(video);
        video.findViewById(R.id.v_webPlay).performClick();
        RecyclerView addresses = (RecyclerView) FeedbackTest.dialog(video, "WebAddressDialog").findViewById(R.id.rv);
        // The addresses arrive after the dialog opens, so the test waits until the single row is
        // laid out.
        TestEnv.waitFor(() -> addresses.getChildCount() == 1);
        TestEnv.tapItem(addresses, 0);
        Intent web = shadowOf(video).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The "url" and "title" keys are the same extras WebViewTest.launch sets when it starts
        // this activity.
        assertEquals(TestEnv.server().baseUrl() + "web/101.html", web.getStringExtra("url"));
        assertEquals("Alpha News Web", web.getStringExtra("title"));
    }

    @Test
    public void withoutWebAddressesNoSignalShows() throws Exception {
        VideoActivity video = PlayTest.launch(PlayTest.channel("202", "Arena Sport"));
        PlayTest.waitPlaying(video);
        video.findViewById(R.id.v_webPlay).performClick();
        // The toast only appears once the address request has answered, hence the wait instead of
        // a direct check.
        TestEnv.waitFor(() -> video.getString(R.string.video_no_signal).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(video.getSupportFragmentManager().findFragmentByTag("WebAddressDialog"));
    }
}
