/*
 * Toggles the favorite mark on the player and checks both the icon and the database. The icon
 * changes right after each click, while the favorite row is looked for only with repeated reads,
 * since it can appear or vanish after the click returns. Removing the favorite must leave the
 * separate play-history row that the launch recorded.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardelix.R;
import com.gardelix.TestEnv;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the heart adds the channel to the favorites and removes it again. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Test
    public void theHeartAddsAndRemovesTheFavorite() throws Exception {
        VideoActivity video = PlayTest.launch(PlayTest.channel("201", "Sport One"));
        PlayTest.waitPlaying(video);
        video.findViewById(R.id.v_favorite).performClick();
        assertEquals(R.drawable.icon_favorite, PlayTest.favoriteIcon(video));
        // The query is wrapped in TestEnv.background and repeated until it holds, so the check
        // does not depend on the write having finished when the click returns.
        TestEnv.waitFor(() -> TestEnv.background(() -> PlayTest.dao().findFavoriteChannel("201")) != null);
        assertEquals("Sport One", TestEnv.background(() -> PlayTest.dao().getFavoriteChannels()).get(0).channelName);

        // A second's idle lets the first click's throttle expire, so the second click is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.findViewById(R.id.v_favorite).performClick();
        assertEquals(R.drawable.icon_unfavorite, PlayTest.favoriteIcon(video));
        TestEnv.waitFor(() -> TestEnv.background(() -> PlayTest.dao().findFavoriteChannel("201")) == null);
        // the play history row stays
        assertEquals(1, (int) TestEnv.background(() -> PlayTest.dao().getNonFavoriteChannels().size()));
    }
}
