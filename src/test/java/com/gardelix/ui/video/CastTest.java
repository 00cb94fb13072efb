/*
 * Casts the playing channel to one of two receivers and comes back to local play. Both receivers
 * are registered before the player opens, so the picker lists them. Picking one hands the page's
 * current play URL to that receiver, pauses the local player and shows the cast panel. Disconnect
 * clears the receiver's URL, hides the panel and resumes playing. Each receiver's getCastUrl is
 * what the test reads to see what was sent to it, and when.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: cast the playing channel to a receiver and come back. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    static String text(VideoActivity video, int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheReceiversCastsThePlayingUrlAndDisconnectResumes() throws Exception {
        LelinkServiceInfo hall = new LelinkServiceInfo("hall-1", "Hall TV");
        LelinkServiceInfo kitchen = new LelinkServiceInfo("kitchen-1", "Kitchen TV");
        // Receivers are registered in this order, and the list shows them in the same order: the
        // kitchen receiver, registered second, is child 1.
        LelinkServiceManager.registerDevice(hall);
        LelinkServiceManager.registerDevice(kitchen);
        VideoActivity video = PlayTest.launch(PlayTest.channel("102", "Metro News"));
        PlayTest.waitPlaying(video);
        VideoDelegate page = PlayTest.page(video);
        // The cast panel is the first child of its container; it is hidden while the channel plays
        // locally.
        View cast = ((ViewGroup) video.findViewById(R.id.container_video_cast)).getChildAt(0);
        assertEquals(View.GONE, cast.getVisibility());

        video.findViewById(R.id.v_tv).performClick();
        RecyclerView devices = (RecyclerView) FeedbackTest.dialog(video, "CastDeviceDialog").findViewById(R.id.rv);
        TestEnv.waitFor(() -> devices.getChildCount() == 2);
        assertEquals("Kitchen TV", ((TextView) devices.getChildAt(1).findViewById(R.id.tv_device)).getText().toString());
        // Picking index 1 sends the stream to the kitchen receiver only, so the hall receiver must
        // still have no cast URL afterwards.
        TestEnv.tapItem(devices, 1);
        // the pick ends the search: a receiver that turns up later reaches no closed picker
        LelinkServiceManager.registerDevice(new LelinkServiceInfo("bed-1", "Bedroom TV"));

        // The URL the receiver got equals the page's playUrl, so the stream handed over is the one
        // playing at the moment of the pick.
        TestEnv.waitFor(() -> page.playUrl.equals(kitchen.getCastUrl()));
        assertEquals(View.VISIBLE, cast.getVisibility());
        assertEquals("Kitchen TV", text(video, R.id.tv_deviceName));
        assertEquals(video.getString(R.string.cast_device_casting), text(video, R.id.tv_status));
        assertFalse(page.mediaPlayer.isPlaying());
        assertNull(hall.getCastUrl());
        // Still two rows after a third receiver was registered, which shows the search stopped at
        // the pick.
        assertEquals(2, devices.getAdapter().getItemCount());

        video.findViewById(R.id.v_disconnect).performClick();
        // Disconnect restarts the local player; the receiver's URL being null afterwards shows the
        // cast was ended on its side too.
        TestEnv.waitFor(() -> page.mediaPlayer.isPlaying());
        assertNull(kitchen.getCastUrl());
        assertEquals(View.GONE, cast.getVisibility());
    }
}
