package library.common.framework.ui.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class ActivityStackTest {

    @Test public void tracksTopAndBottomAndFinishesAll() {
        Activity a = Robolectric.setupActivity(Activity.class);
        Activity b = Robolectric.setupActivity(Activity.class);
        Activity c = Robolectric.setupActivity(Activity.class);
        ActivityStack stack = new ActivityStack();
        stack.push(a);
        stack.push(b);
        stack.push(c);
        stack.removeActivity(c);
        assertSame(b, stack.getTopActivity());
        assertSame(a, stack.getBottomActivity());
        stack.finishAll();
        assertTrue(a.isFinishing() && b.isFinishing());
        assertFalse(c.isFinishing());
        assertNull(stack.getTopActivity());
        assertNull(stack.getBottomActivity());
    }
}
