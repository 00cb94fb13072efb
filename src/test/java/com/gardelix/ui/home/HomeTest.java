/*
 * Runs HomeActivity against the backend replacement and checks what the user sees. It covers the
 * category tabs and the first tab's channel rows, pull-to-refresh, opening a channel and the bus
 * refresh signal. It also covers the extra recommend tab shown while watched channels are stored,
 * and the error tip with its retry. Every wait goes through TestEnv.waitFor so network and
 * database callbacks reach the main thread. The server records each call by path, so tests can
 * count requests.
 */
package com.gardelix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.api.bean.Channel;
import com.gardelix.base.image.BusHelper;
import com.gardelix.db.ChannelDao;
import com.gardelix.db.DatabaseManager;
import com.gardelix.ui.video.VideoActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The view with that id must exist in the row and be a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersCategoriesAndTheFirstTabsChannels() throws Exception {
        BackendServer server = TestEnv.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
        TestEnv.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Sports", pager.getAdapter().getPageTitle(1));
        RecyclerView channels = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv);
        // Waiting for all three rows means each index read below is a bound row.
        TestEnv.waitFor(() -> channels.getChildCount() == 3);
        assertEquals("Alpha News", text(channels.getChildAt(0), R.id.tv_channelName));
        String unavailable = home.getString(R.string.channel_program_unavailable);
        // The first row shows a current program and the third shows the unavailable text, so both
        // the found and the missing program cases are covered.
        assertNotEquals(unavailable, text(channels.getChildAt(0), R.id.tv_programName));
        assertEquals(unavailable, text(channels.getChildAt(2), R.id.tv_programName));
        ImageView logo = (ImageView) channels.getChildAt(0).findViewById(R.id.iv_channelLogo);
        TestEnv.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);

        // pulling the list down asks the server again and ends the refresh when it answers
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) pager.getChildAt(0).findViewById(R.id.smartRefreshLayout);
        // Counting from the total before the pull keeps a channel/list call made at start-up from
        // satisfying the wait.
        int before = server.calls().size();
        pull(refresh);
        TestEnv.waitFor(() -> server.calls().subList(before, server.calls().size()).contains("channel/list") && !refresh.isRefreshing());

        TestEnv.tapItem(channels, 1);
        // The shadow records the VideoActivity start instead of launching it.
        assertEquals(VideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A saved custom channel signals its list over the bus; Home's pages take the empty message too. */
    @Test
    public void homesPagesTakeABusSignalWithoutAnError() throws Exception {
        TestEnv.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
        TestEnv.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Clearing the log first limits the check to what the bus prints for this one message.
        ShadowLog.clear();
        BusHelper.postMessage(R.id.refreshCustomChannelList);
        shadowOf(Looper.getMainLooper()).idle();
        // A subscriber that fails shows up as an error entry under the EventBus tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) assertNotEquals(item.msg, Log.ERROR, item.type);
    }

    @Test
    public void theRecommendTabComesFirstWhileWatchedChannelsAreStored() throws Exception {
        BackendServer server = TestEnv.server();
        ChannelDao dao = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getChannelDao();
        Channel watched = new Channel();
        watched.channelId = "102";
        watched.channelName = "Metro News";
        watched.setUpdateTime(String.valueOf(System.currentTimeMillis()));
        // The insert runs off the main thread for Room and finishes before the activity is built,
        // so Home finds the row on its first load.
        TestEnv.background(() -> {
            dao.insert(watched);
            return null;
        });
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
        String recommend = home.getString(R.string.channel_recommend);
        // Four pages: the recommend tab for the stored channel plus the three categories.
        TestEnv.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals(recommend, pager.getAdapter().getPageTitle(0));
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView local = (RecyclerView) page.findViewById(R.id.rv);
        TestEnv.waitFor(() -> local.getChildCount() == 1);
        assertEquals("Metro News", text(local.getChildAt(0), R.id.tv_channelName));
        // another resume, answered, keeps a single recommend tab
        int details = Collections.frequency(server.calls(), "channel/detail");
        controller.pause().resume();
        TestEnv.waitFor(() -> Collections.frequency(server.calls(), "channel/detail") > details);
        // The sleep and the single-pass wait let late callbacks post and then run them, so a
        // doubled recommend tab would show in the count.
        Thread.sleep(200);
        TestEnv.waitFor(() -> true);
        assertEquals(4, pager.getAdapter().getCount());

        TestEnv.background(() -> {
            dao.delete(watched);
            return null;
        });
        // With the row deleted, the next resume drops the recommend tab and News is first again.
        controller.pause().resume();
        TestEnv.waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals("News", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void aFailingServerShowsTheErrorTipWhoseRetryLoadsAgain() throws Exception {
        BackendServer server = TestEnv.server();
        // The server is shared by the whole JVM, so failing mode is switched off in finally even
        // when an assertion fails.
        server.setFailing(true);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The tip view may not exist until the error is shown, hence the null check.
            TestEnv.waitFor(() -> home.findViewById(R.id.tv_refresh) != null && home.findViewById(R.id.tv_refresh).isShown());
            server.setFailing(false);
            home.findViewById(R.id.tv_refresh).performClick();
            ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
            TestEnv.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
            assertTrue(home.findViewById(R.id.tv_refresh) == null || !home.findViewById(R.id.tv_refresh).isShown());
        } finally {
            server.setFailing(false);
        }
    }

    /** Drags down from the top of the layout as a finger would. */
    static void pull(SwipeRefreshLayout layout) {
        // All events share one down time; event times grow with y, so the gesture reads as a
        // steady drag.
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves in 30 px steps drag from y 10 to 600, and the finger lifts there at 700 ms.
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, x, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric runs the spinner's settle animation but, drawing no frames, never tells the
        // spinner view it ended, which is where SwipeRefreshLayout calls its refresh listener
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(layout, "mCircleView"), "onAnimationEnd");
    }
}
