package library.common.framework.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Color;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class NotificationHelperTest {

    @Test public void groupsChannelsThenPostsAndCancels() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        NotificationHelper helper = new NotificationHelper(app);
        ChannelInfo alerts = new ChannelInfo("alerts", "Alerts", ImportanceLevel.IMPORTANCE_HIGH);
        alerts.setDescription("about alerts");
        ChannelInfo off = new ChannelInfo("off", "Off", ImportanceLevel.IMPORTANCE_NONE);
        helper.createChannelsInGroup("g", "Group", new ArrayList<>(Arrays.asList(alerts, off)));
        helper.createChannel(new ChannelInfo("plain", "Plain", ImportanceLevel.IMPORTANCE_LOW));

        NotificationChannel channel = manager.getNotificationChannel("alerts");
        assertEquals("g", channel.getGroup());
        assertEquals("about alerts", channel.getDescription());
        assertNull(manager.getNotificationChannel("plain").getGroup());
        assertEquals("Group", manager.getNotificationChannelGroup("g").getName());
        assertFalse(helper.isChannelEnabled("off"));

        Notification n = helper.createBuilder("alerts", android.R.drawable.ic_dialog_info, Color.RED)
                .setContentTitle("hello").build();
        int id = helper.postNotification(n);
        helper.postNotificationWithTag("tag", 5, n);
        assertEquals("alerts", shadow.getNotification(id).getChannelId());
        assertEquals(2, shadow.size());
        helper.cancelNotificationWithTag("tag", 5);
        assertNull(shadow.getNotification("tag", 5));
        helper.cancelNotification(id);
        assertEquals(0, shadow.size());

        helper.deleteChannel("plain");
        assertNull(manager.getNotificationChannel("plain"));
        helper.deleteChannelGroup("g");
        assertNull(manager.getNotificationChannelGroup("g"));
    }
}
