/*
 * Plays a typed-in address through launchByName, with no channel id behind it. The first test
 * counts backend calls before the launch to show that no signal list or guide is fetched, and that
 * the screen hides the guide, the signal switch and the portrait feedback button. The second test
 * sends feedback from the landscape button and checks that the record holds the address but no
 * channel id.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardelix.R;
import com.gardelix.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** Job 17: a custom address plays directly. */
@RunWith(RobolectricTestRunner.class)
public class CustomAddressTest {

    static VideoActivity launch(String address) throws Exception {
        // Wi-Fi keeps the mobile-network question from holding back the play that waitPlaying
        // expects.
        PlayTest.network(ConnectivityManager.TYPE_WIFI);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.launchByName(from, "My Channel", address);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        PlayTest.waitPlaying(video);
        return video;
    }

    @Test
    public void theAddressPlaysWithNoGuideAndNoSignalSwitch() throws Exception {
        String address = TestEnv.server().baseUrl() + "stream/custom.m3u8";
        // The count is taken before the launch, so any request the player made would raise it.
        int calls = TestEnv.server().calls().size();
        VideoActivity video = launch(address);
        VideoDelegate page = PlayTest.page(video);
        assertEquals(address, page.playUrl);
        assertEquals("My Channel", page.tvChannelName.getText().toString());
        assertEquals(address, page.tvChannelAddress.getText().toString());
        // Content, signal switch and portrait feedback are gone; only the name and the raw address
        // are shown.
        assertEquals(View.GONE, page.vContent.getVisibility());
        assertEquals(View.GONE, page.tvSwitchSignal.getVisibility());
        assertEquals(View.GONE, page.vFeedback.getVisibility());
        // no signals or guide were asked for
        assertEquals(calls, TestEnv.server().calls().size());
    }

    @Test
    public void feedbackFromLandscapeIsSentWithTheAddressAndNoChannel() throws Exception {
        String address = TestEnv.server().baseUrl() + "stream/custom.m3u8";
        int before = TestEnv.server().feedback().size();
        VideoActivity video = launch(address);
        video.findViewById(R.id.v_feedback_land).performClick();
        RecyclerView options = (RecyclerView) FeedbackTest.dialog(video, "FeedbackDialog").findViewById(R.id.rv);
        // More than one row must be laid out before index 1 can be tapped.
        TestEnv.waitFor(() -> options.getChildCount() > 1);
        TestEnv.tapItem(options, 1);
        TestEnv.waitFor(() -> TestEnv.server().feedback().size() > before);
        // Index before is the first feedback record added after the count, that is, the one this
        // tap sent.
        BackendServer.Feedback sent = TestEnv.server().feedback().get(before);
        assertNull(sent.channelId);
        assertEquals(address, sent.signalAddress);
    }
}
