package library.common.framework.ui.swipeback.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import library.common.framework.ui.swipeback.SwipeBackLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class SwipeBackActivityTest {
    static final int CONTENT = 0x7e000001;

    public static class Plain extends SwipeBackActivity {
        @Override protected void onCreate(Bundle state) {
            super.onCreate(state);
            TextView text = new TextView(this);
            text.setId(CONTENT);
            setContentView(text);
        }
    }

    public static class Prefs extends SwipeBackPreferenceActivity {
    }

    static void wrapsContentAndFinishesWhenSwipedAway(Activity activity, SwipeBackLayout layout, int contentId) {
        assertSame(activity.getWindow().getDecorView(), layout.getParent());
        assertNotNull(layout.getChildAt(0).findViewById(contentId));
        ((SwipeBackDelegate) activity).scrollToFinishActivity();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            layout.computeScroll();
        }
        assertTrue(activity.isFinishing());
        assertEquals(layout.getWidth(), layout.getChildAt(0).getLeft());
    }

    @Test public void swipeBackActivity() {
        Plain activity = Robolectric.buildActivity(Plain.class).setup().get();
        wrapsContentAndFinishesWhenSwipedAway(activity, activity.getSwipeBackLayout(), CONTENT);
    }

    @Test public void swipeBackPreferenceActivity() {
        Prefs activity = Robolectric.buildActivity(Prefs.class).setup().get();
        wrapsContentAndFinishesWhenSwipedAway(activity, activity.getSwipeBackLayout(), android.R.id.list);
    }
}
