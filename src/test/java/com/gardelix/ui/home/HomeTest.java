package com.gardelix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.ui.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void showsTheServersCategoriesAndTheFirstTabsChannels() throws Exception {
        TestEnv.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
        TestEnv.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Sports", pager.getAdapter().getPageTitle(1));
        RecyclerView channels = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv);
        TestEnv.waitFor(() -> channels.getChildCount() == 3);
        assertEquals("Alpha News", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_channelName)).getText().toString());
        TestEnv.tapItem(channels, 1);
        assertEquals(VideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
