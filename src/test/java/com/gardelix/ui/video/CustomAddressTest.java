package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import com.gardelix.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17: a custom address plays directly. */
@RunWith(RobolectricTestRunner.class)
public class CustomAddressTest {

    @Test
    public void theAddressPlaysWithNoGuideAndNoSignalSwitch() throws Exception {
        String address = TestEnv.server().baseUrl() + "stream/custom.m3u8";
        int calls = TestEnv.server().calls().size();
        PlayTest.network(ConnectivityManager.TYPE_WIFI);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.launchByName(from, "My Channel", address);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        PlayTest.waitPlaying(video);
        VideoDelegate page = PlayTest.page(video);
        assertEquals(address, page.playUrl);
        assertEquals("My Channel", page.tvChannelName.getText().toString());
        assertEquals(address, page.tvChannelAddress.getText().toString());
        assertEquals(View.GONE, page.vContent.getVisibility());
        assertEquals(View.GONE, page.tvSwitchSignal.getVisibility());
        assertEquals(View.GONE, page.vFeedback.getVisibility());
        // no signals or guide were asked for
        assertEquals(calls, TestEnv.server().calls().size());
    }
}
