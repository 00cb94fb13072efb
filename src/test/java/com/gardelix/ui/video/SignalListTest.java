/*
 * Opens the signal list dialog on a playing channel, checks its three rows and which one is
 * highlighted, then picks another signal. It then checks that the page switches to that signal and
 * plays its stream. The dialog is located by its fragment tag, and its row labels are read through
 * name().
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the signal list dialog shows the signals with the current one selected; a pick plays it. */
@RunWith(RobolectricTestRunner.class)
public class SignalListTest {

    @Test
    public void listsTheSignalsWithTheCurrentSelectedAndPlaysThePick() throws Exception {
        VideoActivity video = PlayTest.launch(PlayTest.channel("101", "Alpha News"));
        PlayTest.waitPlaying(video);
        video.findViewById(R.id.tv_switchSignal).performClick();
        TestEnv.waitFor(() -> video.getSupportFragmentManager().findFragmentByTag("SignalListDialog") != null);
        DialogFragment dialog = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("SignalListDialog");
        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.rv);
        // Channel 101 is expected to offer three signals.
        assertEquals(3, list.getAdapter().getItemCount());
        // Scrolling binds row 2. Both rows 1 and 2 need view holders before their colours can be
        // read.
        list.scrollToPosition(2);
        TestEnv.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null && list.findViewHolderForAdapterPosition(1) != null);
        // 101-1 plays (101-0 is dead): it is the selected one
        assertEquals(ContextCompat.getColor(video, R.color.c_54a2da), name(list, 1).getCurrentTextColor());
        assertEquals("3 Line 3", name(list, 2).getText().toString());
        assertEquals(ContextCompat.getColor(video, R.color.c_ffffff), name(list, 2).getCurrentTextColor());

        TestEnv.tapItem(list, 2);
        // Picking a signal closes the dialog.
        assertTrue(video.getSupportFragmentManager().findFragmentByTag("SignalListDialog") == null);
        VideoDelegate page = PlayTest.page(video);
        assertEquals("101-2", page.currentSignal.getSignalId());
        PlayTest.waitPlaying(video);
        // The new play URL ends with the chosen signal id's stream path, and the address label
        // shows the same URL.
        assertTrue(page.playUrl.endsWith("stream/101-2.m3u8"));
        assertEquals(page.playUrl, page.tvChannelAddress.getText().toString());
    }

    static TextView name(RecyclerView list, int position) {
        // Throws NullPointerException when the position is not bound, so callers wait first.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_signalName);
    }
}
