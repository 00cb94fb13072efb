/*
 * Checks the program reminder list. launchWithNotices subscribes four notices through
 * ChannelPresenter and then opens NoticeListActivity, which lists only the three notices still
 * ahead. The first test edits, checks all, deletes and plays a notice, reading each notice's
 * WorkManager state by its tag. The second finds the SectionDecoration among the list's
 * decorations and reads its header texts and top offsets.
 */
package com.gardelix.ui.my.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.api.bean.Channel;
import com.gardelix.db.DatabaseManager;
import com.gardelix.db.ProgramNoticeDao;
import com.gardelix.presenter.ChannelPresenter;
import com.gardelix.ui.my.notice.decoration.SectionDecoration;
import com.gardelix.ui.video.VideoActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    /**
     * Each row holds the channel id, channel name, program name and start time; the last one
     * starts in the past and must not be listed.
     */
    static String[][] NOTICES = {
            {"101", "Alpha News", "Morning", "2099-01-01 08:00"},
            {"102", "Metro News", "Noon", "2099-01-01 12:00"},
            {"201", "Sport One", "Match", "2099-01-03 20:00"},
            {"101", "Alpha News", "Old", "2020-01-01 08:00"}};

    /** Subscribes as the program guide does (a stored notice and, when upcoming, its work). */
    static NoticeListActivity launchWithNotices() throws Exception {
        // The database first, as the app has it open before a subscription (the workers would race).
        ProgramNoticeDao dao = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getProgramNoticeDao();
        // Built with null, as only its scheduling and storage are used here.
        ChannelPresenter presenter = new ChannelPresenter(null);
        // one at a time, as taps come (the presenter's date format serves one parse at a time)
        for (int i = 0; i < NOTICES.length; i++) {
            String[] n = NOTICES[i];
            // The fourth argument joins start time and program name; work() finds the notice's
            // work by id, start time and program name.
            presenter.scheduleProgramNotice(n[0], n[1], null, n[3] + n[2], n[2], n[3]);
            int count = i + 1;
            // Waits until i + 1 notices are stored before the next call is made.
            TestEnv.waitFor(() -> TestEnv.background(() -> dao.getProgramNoticesFrom("")).size() == count);
        }
        return Robolectric.buildActivity(NoticeListActivity.class).setup().get();
    }

    static String text(RecyclerView rv, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static WorkInfo.State work(String[] notice) throws Exception {
        // The tag is the channel id, start time and program name joined; returns null when no work
        // carries it.
        List<WorkInfo> infos = WorkManager.getInstance().getWorkInfosByTag(notice[0] + notice[3] + notice[2]).get();
        return infos.isEmpty() ? null : infos.get(0).getState();
    }

    @Test
    public void upcomingNoticesEditCheckAllDeleteCancelsTheirWorkAndTapPlays() throws Exception {
        NoticeListActivity list = launchWithNotices();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // Three rows, because the past notice is left out; tv_time shows only the time of day.
        TestEnv.waitFor(() -> rv.getChildCount() == 3);
        assertEquals("08:00", text(rv, 0, R.id.tv_time));
        assertEquals("Match", text(rv, 2, R.id.tv_programName));
        assertEquals(WorkInfo.State.ENQUEUED, work(NOTICES[0]));

        list.findViewById(R.id.v_right).performClick();
        list.findViewById(R.id.tv_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After check all, tapping row 2 unchecks Sport One, so the delete removes the other two
        // notices.
        TestEnv.tapItem(rv, 2);
        list.findViewById(R.id.tv_delete).performClick();
        TestEnv.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Sport One", text(rv, 0, R.id.tv_channelName));
        // Deleting a notice cancels its work, while the kept notice's work stays ENQUEUED.
        assertEquals(WorkInfo.State.CANCELLED, work(NOTICES[0]));
        assertEquals(WorkInfo.State.CANCELLED, work(NOTICES[1]));
        assertEquals(WorkInfo.State.ENQUEUED, work(NOTICES[2]));

        TestEnv.tapItem(rv, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        Channel channel = (Channel) play.getSerializableExtra("channel");
        assertEquals("201", channel.channelId);
        assertEquals("Sport One", channel.channelName);

        // Edit mode again after the delete: check all starts afresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewById(R.id.v_right).performClick();
        list.findViewById(R.id.tv_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The one remaining row is checked and the button's label has flipped to "Uncheck all", so
        // check all did not carry over the state from the earlier edit.
        ImageView check = (ImageView) rv.getChildAt(0).findViewById(R.id.iv_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(R.drawable.icon_checked, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertEquals("Uncheck all", ((TextView) list.findViewById(R.id.tv_check)).getText().toString());
    }

    /** A header ("MM-dd weekday") above the first notice of each day, none above the others. */
    @Test
    public void dateHeaders() throws Exception {
        NoticeListActivity list = launchWithNotices();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        TestEnv.waitFor(() -> rv.getChildCount() == 3);
        SectionDecoration headers = null;
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof SectionDecoration) headers = (SectionDecoration) rv.getItemDecorationAt(i);
        }
        // Rows 0 and 1 share a day and row 2 falls on another, so positions 0 and 2 have header
        // texts; position -1 gives null.
        assertEquals("01-01 星期四", headers.getHeaderText(0));
        assertEquals("01-03 星期六", headers.getHeaderText(2));
        assertNull(headers.getHeaderText(-1));
        // A header reserves dp_36 above its item through getItemOffsets: rows 0 and 2 get that top
        // offset, and row 1 gets 0 because it shares row 0's day.
        int height = list.getResources().getDimensionPixelOffset(R.dimen.dp_36);
        int[] tops = new int[3];
        for (int i = 0; i < 3; i++) {
            Rect rect = new Rect();
            headers.getItemOffsets(rect, rv.findViewHolderForAdapterPosition(i).itemView, rv, new RecyclerView.State());
            tops[i] = rect.top;
        }
        assertEquals(height, tops[0]);
        assertEquals(0, tops[1]);
        assertEquals(height, tops[2]);
    }
}
