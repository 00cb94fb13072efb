/*
 * Checks the stations tab of HomeActivity: a station list beside a ViewPager whose pages each hold
 * one station's channel list, fed by the test backend. stationsTab selects the third tab and waits
 * until the two stations and the first page's two channel rows are laid out. The tests then read
 * rows by adapter position, compare the indicator views and tap a station to move the pager.
 * channelsOf returns null while a page's fragment has no view yet, so every wait checks for null
 * before counting rows.
 */
package com.gardelix.ui.home.station;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StationTest {

    static String name(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers read rows only after a wait has seen them.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static RecyclerView channelsOf(ViewPager pager, int position) {
        // The adapter's fragment at that position is asked for its view; null means the page has
        // not created its view yet.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.rv);
    }

    /** Opens the stations tab and waits for the first station's channel page. */
    static View stationsTab(HomeActivity home) throws Exception {
        ViewPager tabs = (ViewPager) home.findViewById(R.id.vp);
        // Three tabs must exist before index 2 can be selected.
        TestEnv.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        tabs.setCurrentItem(2);
        View local = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView();
        RecyclerView stations = (RecyclerView) local.findViewById(R.id.rv_station);
        ViewPager pager = (ViewPager) local.findViewById(R.id.vp_channel);
        TestEnv.waitFor(() -> stations.getAdapter().getItemCount() == 2 && pager.getAdapter() != null
                && channelsOf(pager, 0) != null && channelsOf(pager, 0).getChildCount() == 2);
        return local;
    }

    @Test
    public void stationsStandBesideAPagerOfTheirChannelsAndATapSelectsOne() throws Exception {
        TestEnv.server();
        View local = stationsTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        RecyclerView stations = (RecyclerView) local.findViewById(R.id.rv_station);
        ViewPager pager = (ViewPager) local.findViewById(R.id.vp_channel);
        assertEquals("North Station", name(stations, 0, R.id.tv_station));
        assertEquals("South Station", name(stations, 1, R.id.tv_station));
        assertEquals("Harbor City", name(channelsOf(pager, 0), 0, R.id.tv_channelName));
        assertEquals("Harbor Music", name(channelsOf(pager, 0), 1, R.id.tv_channelName));
        // Only the selected station shows its indicator: after the tap, station 1 is VISIBLE and
        // station 0 is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, stations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_indicator).getVisibility());

        TestEnv.tapItem(stations, 1);
        // Tapping station 1 moves the channel pager to page 1 at once, and that page then loads
        // its single channel.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, stations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_indicator).getVisibility());
        assertEquals(View.INVISIBLE, stations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_indicator).getVisibility());
        TestEnv.waitFor(() -> channelsOf(pager, 1) != null && channelsOf(pager, 1).getChildCount() == 1);
        assertEquals("Valley Life", name(channelsOf(pager, 1), 0, R.id.tv_channelName));
    }

    @Test
    public void aRecreatedHomeShowsEachStationsOwnChannels() throws Exception {
        TestEnv.server();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        stationsTab(controller.get());
        // After recreate the pages are built again; page 1 must show the second station's channel,
        // not a copy of page 0's list.
        View local = stationsTab(controller.recreate().get());
        ViewPager pager = (ViewPager) local.findViewById(R.id.vp_channel);
        pager.setCurrentItem(1);
        TestEnv.waitFor(() -> channelsOf(pager, 1) != null && channelsOf(pager, 1).getChildCount() == 1);
        assertEquals("Valley Life", name(channelsOf(pager, 1), 0, R.id.tv_channelName));
    }
}
