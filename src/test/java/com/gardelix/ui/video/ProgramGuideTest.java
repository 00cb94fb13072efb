/*
 * Drives the video page's program guide under Robolectric: it checks the week of date tabs, which
 * program is marked as running, and how subscribing to a future program behaves. The first test
 * expects the schedule served for channel 101 to start at the hours in NEWS_HOURS, with the
 * matching names in NEWS. A subscription is expected to leave two traces: a notice row in the
 * database and a WorkManager job tagged with the channel id followed by the program id. The second
 * test feeds hand-built days into showDates to pin down the running-program rule. The helpers at
 * the end build Gson-parsed responses, fetch bound row views, and query the database and
 * WorkManager.
 */
package com.gardelix.ui.video;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.api.bean.Program;
import com.gardelix.api.request.ProgramResponse;
import com.gardelix.db.DatabaseManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the program guide, and the rule that picks the program running now. */
@RunWith(RobolectricTestRunner.class)
public class ProgramGuideTest {

    /**
     * Start hours of channel 101's programs in order. Index i pairs with NEWS[i], and the first
     * entry is 0, so every hour of the day falls after some start.
     */
    static final int[] NEWS_HOURS = {0, 6, 9, 12, 18, 21};
    static final String[] NEWS = {"Night Desk", "Morning News", "Business Today", "Noon Report", "Evening News", "World Tonight"};

    @Test
    public void selectsTodayAndTheCurrentProgramAndSubscribesAFutureOne() throws Exception {
        VideoActivity video = PlayTest.launch(PlayTest.channel("101", "Alpha News"));
        VideoDelegate page = PlayTest.page(video);
        TestEnv.waitFor(() -> page.programAdapter != null);
        // Seven tabs with today selected at index 3 means three days before today and three after
        // it.
        assertEquals(7, page.dateAdapter.getItemCount());
        assertEquals(3, page.dateAdapter.selectedPosition);
        assertEquals("今天", ((TextView) row(page.rvDate, 3).findViewById(R.id.tv_date)).getText().toString());
        int current = 0;
        // Keeps the last program whose start hour has been reached. For example, at 10:30 the
        // hours 0, 6 and 9 all pass, so current ends at 2 ("Business Today"). Because the first
        // start is 0, some entry always matches.
        for (int i = 0; i < NEWS_HOURS.length; i++) if (LocalTime.now().getHour() >= NEWS_HOURS[i]) current = i;
        // Copied into a final local so the waitFor lambdas below can capture it.
        final int now = current;
        // The running row must have a bound view holder before its playing badge can be read;
        // row() would throw on an unbound position.
        TestEnv.waitFor(() -> page.rvProgram.findViewHolderForAdapterPosition(now) != null);
        assertEquals(View.VISIBLE, row(page.rvProgram, now).findViewById(R.id.tv_playing).getVisibility());
        assertEquals(NEWS[now], page.currentProgram.getProgramName());

        // tomorrow: every program lies ahead
        TestEnv.tapItem(page.rvDate, 4);
        assertEquals(4, page.dateAdapter.selectedPosition);
        // Brings row 0 into the laid-out range so its subscribe button can be tapped.
        page.rvProgram.scrollToPosition(0);
        TestEnv.waitFor(() -> page.rvProgram.findViewHolderForAdapterPosition(0) != null);
        Program first = (Program) page.programAdapter.getItem(0);
        // Built the same way as the tag the subscription's work is expected to carry, with no
        // separator, so works() finds that job.
        String tag = "101" + first.getProgramId();
        TestEnv.tap(page.rvProgram, row(page.rvProgram, 0).findViewById(R.id.tv_subscribe));
        // Subscribing completes asynchronously, so the test waits until both the database notice
        // and the work entry exist before checking the job's state.
        TestEnv.waitFor(() -> notice(first) != null && !works(tag).isEmpty());
        assertEquals(WorkInfo.State.ENQUEUED, works(tag).get(0).getState());
        // The row is bound again after the change, so the test waits for it before reading the
        // button text.
        TestEnv.waitFor(() -> row(page.rvProgram, 0) != null);
        assertEquals(video.getString(R.string.video_subscribed), subscribe(page).getText().toString());

        // A second tap unsubscribes. The notice row is deleted, but the job is only cancelled, so
        // works(tag) still returns it in the CANCELLED state.
        TestEnv.tap(page.rvProgram, subscribe(page));
        TestEnv.waitFor(() -> notice(first) == null && works(tag).get(0).getState() == WorkInfo.State.CANCELLED);
        assertEquals(video.getString(R.string.video_subscribe), subscribe(page).getText().toString());
    }

    @Test
    public void theRunningProgramIsTheLastOneStartedBeforeTheNextStarts() throws Exception {
        VideoActivity video = PlayTest.launch(PlayTest.channel("103", "World Report"));
        VideoDelegate page = PlayTest.page(video);
        // the server's own (empty) week comes first, so it cannot replace the days shown below
        TestEnv.waitFor(() -> page.dateAdapter != null);
        // Today's date and the current minute, in the same formats day() joins into programTime,
        // so the middle program starts within this very minute.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        // Three programs start at midnight, now and 23:59. The running one is the latest start not
        // after now, so "Now" plays. "Early" is already over and shows no subscribe button, while
        // "Late" still lies ahead and can be subscribed.
        page.showDates(day(today, "00:00", "Early", now, "Now", "23:59", "Late"));
        TestEnv.waitFor(() -> page.rvProgram.getChildCount() == 3);
        assertEquals("Now", page.currentProgram.getProgramName());
        assertEquals(View.VISIBLE, row(page.rvProgram, 1).findViewById(R.id.tv_playing).getVisibility());
        assertEquals(View.GONE, row(page.rvProgram, 0).findViewById(R.id.tv_subscribe).getVisibility());
        assertEquals(View.VISIBLE, row(page.rvProgram, 2).findViewById(R.id.tv_subscribe).getVisibility());

        // the day's last program has no end: it runs once it has begun
        page.showDates(day(today, "00:00", "Early", now, "Last"));
        TestEnv.waitFor(() -> page.rvProgram.getChildCount() == 2);
        assertEquals("Last", page.currentProgram.getProgramName());
        // After "Last" begins, the earlier program loses the playing badge.
        assertEquals(View.GONE, row(page.rvProgram, 0).findViewById(R.id.tv_playing).getVisibility());
    }

    /**
     * Builds one day's response by writing JSON and parsing it with Gson, so the beans are filled
     * the same way a server reply would fill them. The arguments alternate time and name, and each
     * time is prefixed with the date and a space: day(d, "08:00", "A") gives one program with
     * programTime d + " 08:00". An odd count of arguments throws at timesAndNames[i + 1].
     */
    static List<ProgramResponse> day(String date, String... timesAndNames) {
        StringBuilder programs = new StringBuilder();
        for (int i = 0; i < timesAndNames.length; i += 2) {
            // A comma is written before every entry except the first, which keeps the array valid
            // JSON.
            programs.append(i == 0 ? "" : ",").append("{\"programTime\":\"").append(date).append(' ')
                    .append(timesAndNames[i]).append("\",\"programName\":\"").append(timesAndNames[i + 1]).append("\"}");
        }
        return new Gson().fromJson("[{\"date\":\"" + date + "\",\"programList\":[" + programs + "]}]",
                new TypeToken<List<ProgramResponse>>() { }.getType());
    }

    /**
     * Throws NullPointerException when the position has no bound view holder, which is why every
     * caller waits for one first.
     */
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Always reads row 0, the only row the first test subscribes to.
     */
    static TextView subscribe(VideoDelegate page) {
        return (TextView) row(page.rvProgram, 0).findViewById(R.id.tv_subscribe);
    }

    /**
     * Runs the DAO lookup through TestEnv.background rather than on the main thread. The channel
     * id is fixed to "101", and the first test reads null as "no notice stored".
     */
    static Object notice(Program program) throws Exception {
        return TestEnv.background(() -> DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .getProgramNoticeDao().getProgramNotice("101", program.getProgramId()));
    }

    /**
     * Blocks on WorkManager's future until the list of jobs carrying the tag is available.
     */
    static List<WorkInfo> works(String tag) throws Exception {
        return WorkManager.getInstance().getWorkInfosByTag(tag).get();
    }
}
