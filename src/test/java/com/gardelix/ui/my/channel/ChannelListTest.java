/*
 * Covers the saved-channel list in its two modes, favorites and history, chosen by the "favorite"
 * extra. Channels are first inserted through ChannelDao on a background thread.
 * ChannelListActivity is then launched, and its rows are read by adapter position after the main
 * looper is idled. The edit flow uses v_right for edit mode, tv_check for check all, row taps to
 * toggle a row, and tv_delete; check reports a row's check icon as a resource id. The last test
 * calls ChannelListAdapter directly to pin down how the check-all state resets.
 */
package com.gardelix.ui.my.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.api.bean.Channel;
import com.gardelix.db.ChannelDao;
import com.gardelix.db.DatabaseManager;
import com.gardelix.ui.video.VideoActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    static Channel channel(String id, String name, boolean favorite, String updateTime) {
        Channel channel = new Channel();
        channel.channelId = id;
        channel.channelName = name;
        channel.favorite = favorite;
        channel.updateTime = updateTime;
        return channel;
    }

    static ChannelDao store(Channel... channels) throws Exception {
        ChannelDao dao = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getChannelDao();
        TestEnv.background(() -> {
            dao.insert(channels);
            return null;
        });
        return dao;
    }

    static ChannelListActivity launch(boolean favorite) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListActivity.class).putExtra("favorite", favorite);
        return Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
    }

    static String text(RecyclerView rv, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Returns 0 when the icon is not VISIBLE and otherwise the drawable's source resource, so one
     * int tells hidden, unchecked and checked apart.
     */
    static int check(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView check = (ImageView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_check);
        return check.getVisibility() != View.VISIBLE ? 0 : shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favoritesFromTheServerEditCheckAllDeleteAndTapPlays() throws Exception {
        TestEnv.server();
        // Two favorites and one non-favorite are stored. The favorites screen shows two rows, and
        // the first is named "Alpha News" rather than the stored "Alpha", so the names come from
        // the server's answer.
        ChannelDao dao = store(channel("101", "Alpha", true, "3"), channel("102", "Metro", true, "2"), channel("201", "Sport One", false, "1"));
        ChannelListActivity list = launch(true);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        TestEnv.waitFor(() -> rv.getChildCount() == 2);
        assertEquals("Alpha News", text(rv, 0, R.id.tv_channelName));
        assertEquals("My favorites", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // Outside edit mode the check icon is hidden.
        assertEquals(0, check(rv, 0));

        list.findViewById(R.id.v_right).performClick();
        assertEquals(R.drawable.icon_uncheked, check(rv, 0));
        list.findViewById(R.id.tv_check).performClick();
        assertEquals(R.drawable.icon_checked, check(rv, 1));
        // In edit mode a tap toggles row 0 off instead of playing it, which leaves only row 1
        // checked for the delete.
        TestEnv.tapItem(rv, 0);
        assertEquals(R.drawable.icon_uncheked, check(rv, 0));
        list.findViewById(R.id.tv_delete).performClick();
        // Only row 1 is removed; the database then holds one favorite, and the first non-favorite
        // is still "Sport One".
        TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Alpha News", text(rv, 0, R.id.tv_channelName));
        assertEquals(1, TestEnv.background(dao::getFavoriteChannels).size());
        assertEquals("Sport One", TestEnv.background(dao::getNonFavoriteChannels).get(0).channelName);

        // The same tap now starts playback, so the list has left edit mode after the delete; the
        // intent carries the Channel as a Serializable extra.
        TestEnv.tapItem(rv, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", ((Channel) play.getSerializableExtra("channel")).channelId);
    }

    @Test
    public void historyShowsTheStoredChannelsWhenTheServerFails() throws Exception {
        BackendServer server = TestEnv.server();
        store(channel("201", "Sport One (kept)", false, "1"), channel("101", "Alpha", true, "2"));
        // With no server answer, the history screen falls back to the stored non-favorite row,
        // with its stored name and a fixed program text; the stored favorite is not listed.
        server.setFailing(true);
        try {
            ChannelListActivity list = launch(false);
            RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
            TestEnv.waitFor(() -> rv.getChildCount() == 1);
            assertEquals("Sport One (kept)", text(rv, 0, R.id.tv_channelName));
            assertEquals("No program information", text(rv, 0, R.id.tv_programName));
        } finally {
            // Reset in finally so that the failing flag does not outlive this test when an
            // assertion throws.
            server.setFailing(false);
        }
    }

    /** Check all checks every row once, and starts afresh each time edit mode is entered again. */
    @Test
    public void checkAllStartsAfreshInEachEditMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Channel a = channel("101", "Alpha", true, "1");
        ChannelListAdapter adapter = new ChannelListAdapter(activity,
                new ArrayList<>(Arrays.asList(a, channel("102", "Metro", true, "2"))), R.layout.item_my_channel);
        adapter.setEditMode(true);
        adapter.toggleChannel(a);
        // Toggling all after one row is already checked checks both rows instead of clearing them.
        adapter.toggleAllChecked();
        assertEquals(2, adapter.getCheckedChannels().size());
        // Leaving edit mode clears the checks, and the next toggleAllChecked checks both rows
        // again rather than unchecking them.
        adapter.setEditMode(false);
        assertEquals(0, adapter.getCheckedChannels().size());
        adapter.setEditMode(true);
        adapter.toggleAllChecked();
        assertEquals(2, adapter.getCheckedChannels().size());
    }
}
