package library.common.framework.ui.paging;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

    BaseRecyclerAdapter<String> adapter() {
        BaseRecyclerAdapter<String> a = new BaseRecyclerAdapter<String>(RuntimeEnvironment.getApplication(), 0) {
            @Override public void bindItem(RecyclerViewHolder holder, int position) { }
        };
        a.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { changes++; }
        });
        return a;
    }

    static List<String> list(String... s) { return new ArrayList<>(Arrays.asList(s)); }

    @Test public void clampedCounterReplacesThenAppendsAndRestoresAfterFailedPage() {
        PagedAdapter<String> paged = new PagedAdapter<>(adapter(), new ClampedPageCounter() {
            @Override public void onLoad(int start, int last) { loads.add(start + "-" + last); }
        });
        paged.loadPage(true);
        paged.addItems(list("a", "b"));
        paged.loadPage(false);
        assertTrue(paged.isLoading());
        paged.loadPage(false); // dropped while the page is in flight
        paged.addItems(list("c"));
        paged.loadPage(false);
        paged.addItems(new ArrayList<String>()); // failed page 20: back to 10
        paged.loadPage(false);
        assertEquals(Arrays.asList("0-9", "10-19", "20-29", "20-29"), loads);
        assertEquals(Arrays.asList("a", "b", "c"), paged.getItems());
        assertEquals(3, changes);
    }

    @Test public void plainCounterStepsByOneWithPageSizeAsLast() {
        PagedAdapter<String> paged = new PagedAdapter<>(adapter(), new PlainPageCounter() {
            @Override public void onLoad(int start, int last) { loads.add(start + "-" + last); }
        });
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
