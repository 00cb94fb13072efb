package library.common.framework.ui.paging;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import java.util.*;
import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class PagedAdapterTest {
    final List<String> loads = new ArrayList<>();
    int changes;

    PagedAdapter<String> paged(boolean clamped) {
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(RuntimeEnvironment.getApplication(), 0) {
            @Override public void bindItem(RecyclerViewHolder holder, int position) { }
        };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { changes++; }
        });
        return new PagedAdapter<>(adapter, clamped ? new ClampedPageCounter() {
            @Override public void onLoad(int start, int last) { loads.add(start + "-" + last); }
        } : new PlainPageCounter() {
            @Override public void onLoad(int start, int last) { loads.add(start + "-" + last); }
        });
    }

    static List<String> list(String... s) { return new ArrayList<>(Arrays.asList(s)); }

    @Test public void clampedCounterReplacesThenAppendsAndRestoresAfterFailedPage() {
        PagedAdapter<String> paged = paged(true);
        paged.loadPage(true);
        paged.addItems(list("a", "b"));
        paged.loadPage(false);
        paged.loadPage(false); // dropped while the page is in flight
        paged.addItems(list("c"));
        paged.loadPage(false);
        paged.addItems(list()); // failed page 20: back to 10
        paged.loadPage(false);
        assertEquals(Arrays.asList("0-9", "10-19", "20-29", "20-29"), loads);
        assertEquals(Arrays.asList("a", "b", "c"), paged.getItems());
        assertEquals(3, changes);
    }

    @Test public void clampedCounterStepsBackByWholePages() {
        PagedAdapter<String> paged = paged(true);
        paged.loadPage(true);
        paged.addItems(list("a"));
        paged.loadPage(false);
        paged.addItems(list("b"));
        paged.rollback(); // back one page: the next request reloads page 10
        paged.loadPage(false);
        paged.addItems(list("b"));
        paged.skipPages(5); // clamped: the next request is the first page
        paged.loadPage(false);
        assertEquals(Arrays.asList("0-9", "10-19", "10-19", "0-9"), loads);
    }

    @Test public void plainCounterStepsByOneWithPageSizeAsLast() {
        PagedAdapter<String> paged = paged(false);
        paged.loadPage(true);
        paged.addItems(list("a"));
        paged.loadPage(false);
        paged.addItems(list("b"));
        paged.loadPage(true);
        paged.addItems(list("x"));
        assertEquals(Arrays.asList("0-10", "1-10", "0-10"), loads);
        assertEquals(Arrays.asList("x"), paged.getItems());
    }
}
