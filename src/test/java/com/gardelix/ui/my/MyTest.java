/*
 * Clicks each entry of MyActivity and checks which activity it starts, reading the intents
 * Robolectric records. Favorites and history share ChannelListActivity and differ only by the
 * boolean "favorite" extra.
 */
package com.gardelix.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gardelix.R;
import com.gardelix.ui.my.channel.ChannelListActivity;
import com.gardelix.ui.my.notice.NoticeListActivity;
import com.gardelix.ui.my.setting.SettingActivity;
import com.gardelix.ui.my.signal.CustomChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTest {

    @Test
    public void eachEntryOpensItsScreen() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(CustomChannelActivity.class.getName(), open(my, R.id.v_signal).getComponent().getClassName());
        assertEquals(NoticeListActivity.class.getName(), open(my, R.id.v_notice).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), open(my, R.id.v_setting).getComponent().getClassName());
        Intent favorites = open(my, R.id.v_favorite);
        assertEquals(ChannelListActivity.class.getName(), favorites.getComponent().getClassName());
        // The default passed to getBooleanExtra is the opposite of the expected value, so each
        // assertion passes only if the extra is really present.
        assertEquals(true, favorites.getBooleanExtra("favorite", false));
        Intent history = open(my, R.id.v_history);
        assertEquals(ChannelListActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(false, history.getBooleanExtra("favorite", true));
    }

    static Intent open(MyActivity my, int id) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity that the latest click started.
        my.findViewById(id).performClick();
        return shadowOf(my).getNextStartedActivity();
    }
}
