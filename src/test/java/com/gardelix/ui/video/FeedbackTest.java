/*
 * Sends signal feedback from the player's dialog and checks what reaches the backend. dialog()
 * finds the dialog fragment by its tag once its view exists, and is also used by the cast and
 * custom-address tests. The test snapshots the feedback count after playback starts, taps option 1
 * and then checks that the new record carries the channel, the playing signal and its URL, and the
 * option's text.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardelix.R;
import com.gardelix.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Job 12: signal feedback from the player. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Waits for the dialog the player opened under the tag and returns its view. */
    static View dialog(VideoActivity video, String tag) throws Exception {
        // Both the fragment and its view are needed: a fragment found by tag may not have built
        // its view yet.
        TestEnv.waitFor(() -> {
            Fragment dialog = video.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null;
        });
        // The fragment is looked up again rather than carried out of the condition, which returns
        // only a boolean.
        return video.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void theChosenOptionIsSentWithThePlayingSignal() throws Exception {
        VideoActivity video = PlayTest.launch(PlayTest.channel("102", "Metro News"));
        PlayTest.waitPlaying(video);
        int before = TestEnv.server().feedback().size();
        video.findViewById(R.id.v_feedback).performClick();
        RecyclerView options = (RecyclerView) dialog(video, "FeedbackDialog").findViewById(R.id.rv);
        TestEnv.waitFor(() -> options.getChildCount() > 1);
        TestEnv.tapItem(options, 1);
        TestEnv.waitFor(() -> TestEnv.server().feedback().size() > before);
        BackendServer.Feedback sent = TestEnv.server().feedback().get(before);
        assertEquals("102", sent.channelId);
        // The record names the signal actually playing, 102-1, and the page's current playUrl as
        // its address.
        assertEquals("102-1", sent.signalId);
        assertEquals(PlayTest.page(video).playUrl, sent.signalAddress);
        // The sent content is the text of entry 1 in R.array.feedback, the same row that was
        // tapped.
        assertEquals(video.getResources().getStringArray(R.array.feedback)[1], sent.content);
        TestEnv.waitFor(() -> video.getString(R.string.video_feedback_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
