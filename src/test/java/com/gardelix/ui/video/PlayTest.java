/*
 * Covers how a channel starts playing and provides the helpers the other player tests share.
 * channel() builds a bare Channel, launch() sets the network and replays the intent
 * VideoActivity.launch produced, page() reaches the page object, and dao() opens the channel
 * tables. The tests cover the fall-through from a dead signal, the history and favorite rows, the
 * mobile-network question, release of the player and the network listener on destroy, the failure
 * message at the last signal, and the move to the next signal after a silent one.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Signal;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.db.ChannelDao;
import com.gardelix.db.DatabaseManager;
import com.gardelix.network.NetworkMonitor;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: a channel plays from VideoActivity.launch. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    static Channel channel(String id, String name) {
        Channel channel = new Channel();
        channel.channelId = id;
        channel.channelName = name;
        return channel;
    }

    /** Starts the player as the app does: VideoActivity.launch from another screen, then that intent. */
    static VideoActivity launch(Channel channel) throws Exception {
        // Wi-Fi by default, so only callers that pass TYPE_MOBILE meet the question dialog.
        return launch(channel, ConnectivityManager.TYPE_WIFI);
    }

    static VideoActivity launch(Channel channel, int networkType) throws Exception {
        TestEnv.server();
        network(networkType);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.launch(from, channel);
        // This is the intent VideoActivity.launch put on the queue of from, so its extras are
        // exactly the app's own.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    /** The player page (VideoActivity's own presenter field hides the page's). */
    static VideoDelegate page(VideoActivity video) {
        // Casting to the base type makes Java read the base class's presenter field;
        // video.presenter would resolve to VideoActivity's own field.
        return ((BaseActivity<VideoDelegate>) video).presenter;
    }

    static void waitPlaying(VideoActivity video) throws Exception {
        TestEnv.waitFor(() -> page(video).mediaPlayer.isPlaying());
    }

    static int favoriteIcon(VideoActivity video) {
        return shadowOf(page(video).ivFavorite.getDrawable()).getCreatedFromResId();
    }

    static ChannelDao dao() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getChannelDao();
    }

    @Test
    public void playsTheFirstLiveSignalAndRecordsTheChannel() throws Exception {
        VideoActivity video = launch(channel("101", "Alpha News"));
        waitPlaying(video);
        // 101-0 is dead: the player moved on to 101-1
        assertTrue(page(video).playUrl.endsWith("stream/101-1.m3u8"));
        assertEquals(page(video).playUrl, page(video).tvChannelAddress.getText().toString());
        assertEquals("Alpha News", page(video).tvChannelName.getText().toString());
        assertEquals(R.drawable.icon_unfavorite, favoriteIcon(video));
        // A non-favorite row is the play-history record written when the channel plays.
        assertNotNull(TestEnv.background(() -> dao().findNonFavoriteChannel("101")));
    }

    @Test
    public void aFavoriteChannelPlaysAndIsRecordedBesideItsFavoriteRow() throws Exception {
        TestEnv.server();
        Channel favorite = channel("102", "Metro News");
        favorite.setFavorite(true);
        // The marker "1" shows that recording the play later did not overwrite the favorite row:
        // the history row is added beside it.
        favorite.setUpdateTime("1");
        TestEnv.background(() -> { dao().insert(favorite); return null; });
        VideoActivity video = launch(favorite);
        waitPlaying(video);
        assertEquals(R.drawable.icon_favorite, favoriteIcon(video));
        assertNotNull(TestEnv.background(() -> dao().findNonFavoriteChannel("102")));
        assertEquals("1", TestEnv.background(() -> dao().findFavoriteChannel("102")).updateTime);
    }

    /** Robolectric's default network is a mobile one; the app asks before playing on it. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected network of the given type, which the player reads before
        // it decides whether to ask.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void onAMobileNetworkContinuePlaysAndTheQuestionComesOncePerRun() throws Exception {
        VideoActivity video = launch(channel("201", "Sport One"), ConnectivityManager.TYPE_MOBILE);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing plays while the question is open: no URL has been chosen yet.
        assertNull(page(video).playUrl);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitPlaying(video);

        VideoActivity again = launch(channel("102", "Metro News"), ConnectivityManager.TYPE_MOBILE);
        waitPlaying(again);
        // The second launch on a mobile network raised no new dialog, because the latest dialog is
        // still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void onAMobileNetworkCancelCloses() throws Exception {
        VideoActivity video = launch(channel("201", "Sport One"), ConnectivityManager.TYPE_MOBILE);
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The cancel's finish is handled through the main looper, so it is idled before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }

    @Test
    public void closingTheScreenReleasesThePlayerAndTheNetworkWatch() throws Exception {
        // The listener list is read by reflection and the same list object is checked again at the
        // end, so registrations left by other code do not matter; only the difference does.
        List<?> watchers = ReflectionHelpers.getField(NetworkMonitor.getInstance(), "listeners");
        int before = watchers.size();
        ControlsTest screen = new ControlsTest();
        screen.play();
        // Goes through the lifecycle in order, as leaving the screen would.
        screen.controller.pause().stop().destroy();
        assertEquals("DESTROYED", ReflectionHelpers.getField(screen.page.mediaPlayer, "state").toString());
        assertEquals(before, watchers.size());
    }

    @Test
    public void whenTheLastSignalDiesTheFailureMessageShows() throws Exception {
        VideoActivity video = launch(channel("101", "Alpha News"));
        waitPlaying(video);
        VideoDelegate page = page(video);
        List<Signal> signals = page.signalResponse.getSignalList();
        // the last signal (101-2) is playing when its stream dies
        page.currentSignal = signals.get(2);
        page.hasSignal = true;
        page.playStream(signals.get(0).getSignalAddress());
        TestEnv.waitFor(() -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
        // With no next signal, the current signal stays at index 2 and the buffering view is
        // hidden beside the failure toast.
        assertEquals(signals.get(2), page.currentSignal);
        assertEquals(View.GONE, page.vBuffering.getVisibility());
    }

    @Test
    public void aSignalThatDoesNotAnswerIn10SecondsGivesWayToTheNext() throws Exception {
        VideoActivity video = launch(channel("101", "Alpha News"));
        waitPlaying(video);
        VideoDelegate page = page(video);
        // Port 0 binds a free port; the socket accepts connections but never replies, and
        // try-with-resources closes it after the checks.
        try (ServerSocket silent = new ServerSocket(0)) {
            page.playStream("http://127.0.0.1:" + silent.getLocalPort() + "/live.m3u8");
            // Moving the looper clock ten seconds reaches the answer timeout, after which the
            // player has moved past the playing 101-1 to 101-2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals("101-2", page.currentSignal.getSignalId());
            waitPlaying(video);
            assertTrue(page.playUrl.endsWith("stream/101-2.m3u8"));
        }
    }
}
