/*
 * Drives the custom channel list and its detail screen through a whole life: adding with two
 * rejected saves, editing, tapping a row to play, and deleting. The helpers follow a fixed order.
 * A click on the list starts the detail screen, detail() turns that started intent into a running
 * detail activity, save() fills and submits it, and text() reads the first row back. Each detail()
 * call takes the next started intent off the list's queue, so every click that opens the detail
 * screen needs exactly one detail() call before the next such click.
 */
package com.gardelix.ui.my.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.ui.video.VideoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomChannelTest {

    /** Opens the detail screen the list started, fills it in and saves; the screen closes. */
    static CustomChannelDetailActivity detail(CustomChannelActivity list) {
        // getNextStartedActivity removes the intent from Robolectric's queue of started
        // activities, so a second call without a new start would not return this intent again.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomChannelDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen is built from the very intent the list started, so whatever the list
        // put in it (for example, which row to edit) reaches the screen as in the app.
        return Robolectric.buildActivity(CustomChannelDetailActivity.class, intent).setup().get();
    }

    static void save(CustomChannelDetailActivity detail, String name, String address) {
        ((EditText) detail.findViewById(R.id.et_channelName)).setText(name);
        ((EditText) detail.findViewById(R.id.et_channelAddress)).setText(address);
        // The one-second idle lets the click throttle of an earlier save pass; the add screen
        // below is saved three times in a row and would otherwise ignore the later clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.tv_save).performClick();
    }

    static String text(RecyclerView rv, int id) {
        // Reads only child 0, so it is valid only while the list shows at least one row.
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void addEditDeleteAndTapPlays() throws Exception {
        CustomChannelActivity list = Robolectric.buildActivity(CustomChannelActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // Later lookups of rv's children need the adapter in place, so nothing is clicked before
        // it appears.
        TestEnv.waitFor(() -> rv.getAdapter() != null);

        list.findViewById(R.id.tv_addChannel).performClick();
        CustomChannelDetailActivity add = detail(list);
        // The empty name with a valid address shows the name is checked on its own; the next save
        // gives a single-space address, so a blank address is rejected as well as an empty one.
        save(add, "", "http://tv.example/a.m3u8");
        assertEquals("Please enter the channel name", ShadowToast.getTextOfLatestToast());
        save(add, "My TV", " ");
        assertEquals("Please enter the channel address", ShadowToast.getTextOfLatestToast());
        save(add, "My TV", "http://tv.example/a.m3u8");
        TestEnv.waitFor(() -> rv.getChildCount() == 1);
        // Only the valid save finishes the add screen; the two rejected saves left it open, which
        // is why the same activity could be saved three times.
        assertTrue(add.isFinishing());
        assertEquals("My TV", text(rv, R.id.tv_channelName));

        // The edit mark inside the row, not the row itself, opens the detail screen; a tap on the
        // row plays instead, as below.
        TestEnv.tap(rv, rv.getChildAt(0).findViewById(R.id.v_edit));
        CustomChannelDetailActivity edit = detail(list);
        assertEquals("My TV", ((EditText) edit.findViewById(R.id.et_channelName)).getText().toString());
        save(edit, "My TV 2", "http://tv.example/b.m3u8");
        TestEnv.waitFor(() -> "My TV 2".equals(text(rv, R.id.tv_channelName)));
        assertEquals("http://tv.example/b.m3u8", text(rv, R.id.tv_channelAddress));

        TestEnv.tapItem(rv, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The address handed to the player under the "channelAddress" extra is the edited one, so
        // playing reads the saved row and not a stale copy.
        assertEquals("http://tv.example/b.m3u8", play.getStringExtra("channelAddress"));

        TestEnv.tap(rv, rv.getChildAt(0).findViewById(R.id.v_edit));
        CustomChannelDetailActivity delete = detail(list);
        // Deleting is reached through the edit screen's right-hand control, and the list ends with
        // no items.
        delete.findViewById(R.id.v_right).performClick();
        TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }
}
