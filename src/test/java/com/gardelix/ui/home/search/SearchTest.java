/*
 * Drives the search screen against the test backend: each test opens SearchActivity, types into
 * the input, presses the search button and then reads the server's call log, the result list and
 * the stored history. searches counts the server's search calls, so a test can tell whether a
 * keyword reached it. stored reads the history table through the DAO off the main thread. Opening
 * the screen again is how the history tags are checked, since each visit shows what earlier
 * searches stored.
 */
package com.gardelix.ui.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.db.DatabaseManager;
import com.gardelix.db.entity.SearchHistory;
import com.gardelix.ui.video.VideoActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Counted over the server's whole call list, so tests compare against a count taken before
     * their own searches rather than an absolute number.
     */
    static int searches(BackendServer server) {
        return Collections.frequency(server.calls(), "channel/search");
    }

    static List<SearchHistory> stored(SearchActivity search) throws Exception {
        return TestEnv.background(() -> DatabaseManager.getInstance(search).getSearchHistoryDao().getAllSearchHistory());
    }

    /** Types the text and presses the search button, after the button's repeat guard has passed. */
    static void search(SearchActivity search, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) search.findViewById(R.id.et_input)).setText(text);
        search.findViewById(R.id.v_search).performClick();
    }

    static SearchActivity open() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestEnv.waitFor(() -> true);
        return search;
    }

    static ViewGroup tags(SearchActivity search) {
        return (ViewGroup) search.findViewById(R.id.flowLayout);
    }

    @Test
    public void searchesStoresTheKeywordOnceAndTheHistorySearchesAgainUntilCleared() throws Exception {
        BackendServer server = TestEnv.server();
        SearchActivity search = open();
        int before = searches(server);
        // Blank text must not search: after a pause long enough for a request to have gone out,
        // the count still equals the baseline.
        search(search, "   ");
        Thread.sleep(200);
        TestEnv.waitFor(() -> true);
        assertEquals(before, searches(server));

        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv);
        search(search, "news");
        // "news" gives two result rows, and the first is named "Alpha News" by the server.
        TestEnv.waitFor(() -> results.getAdapter() != null && results.getChildCount() == 2);
        assertEquals("Alpha News", ((TextView) results.getChildAt(0).findViewById(R.id.tv_channelName)).getText().toString());
        // The same keyword with spaces around it goes to the server again (before + 2), yet the
        // history keeps one entry "news", so stored keywords are trimmed and not duplicated.
        search(search, " news ");
        TestEnv.waitFor(() -> searches(server) == before + 2);
        // The sleep and the trivially true wait give the history write time to land before the
        // table is read.
        Thread.sleep(200);
        TestEnv.waitFor(() -> true);
        List<SearchHistory> history = stored(search);
        assertEquals(1, history.size());
        assertEquals("news", history.get(0).content);
        TestEnv.tapItem(results, 1);
        assertEquals(VideoActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // the next visit shows the keyword as a tag, which searches again
        SearchActivity again = open();
        TestEnv.waitFor(() -> tags(again).getChildCount() == 1);
        assertEquals("news", ((TextView) tags(again).getChildAt(0)).getText().toString());
        // Tapping a tag fills the input with its keyword and runs the search, which again shows
        // two rows.
        tags(again).getChildAt(0).performClick();
        assertEquals("news", ((EditText) again.findViewById(R.id.et_input)).getText().toString());
        RecyclerView againResults = (RecyclerView) again.findViewById(R.id.rv);
        TestEnv.waitFor(() -> againResults.getAdapter() != null && againResults.getChildCount() == 2);

        // clear empties the history
        SearchActivity third = open();
        TestEnv.waitFor(() -> tags(third).getChildCount() == 1);
        // v_clear removes every stored keyword: the empty tip becomes visible and the table is
        // empty.
        third.findViewById(R.id.v_clear).performClick();
        TestEnv.waitFor(() -> third.findViewById(R.id.tv_empty) != null && third.findViewById(R.id.tv_empty).isShown());
        assertTrue(stored(third).isEmpty());
    }

    @Test
    public void aKeywordWithoutResultsIsNotStoredAndShowsTheEmptyTip() throws Exception {
        BackendServer server = TestEnv.server();
        SearchActivity search = open();
        int before = searches(server);
        // This keyword gets no rows: one call is made, the tip appears and nothing is written to
        // the history.
        search(search, "nothing like this");
        // the screen's tip is the top child of its content, over the results and the history
        ViewGroup content = (ViewGroup) search.findViewById(R.id.v_load);
        TestEnv.waitFor(() -> searches(server) == before + 1
                && content.getChildAt(content.getChildCount() - 1).findViewById(R.id.tv_empty) != null);
        // isShown holds only if the view and every ancestor are visible, so the tip is really on
        // screen.
        assertTrue(content.getChildAt(content.getChildCount() - 1).isShown());
        assertTrue(stored(search).isEmpty());
    }
}
