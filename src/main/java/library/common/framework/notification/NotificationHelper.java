/*
 * Wraps the system NotificationManager for creating notification channels and groups, posting and
 * cancelling notifications, and opening the system notification screens. Channel and group calls
 * check the running SDK and do nothing below Android O, while posting, cancelling and builder
 * creation work on all versions. Channel creation flows from the public create methods into
 * applyChannel, which copies a ChannelInfo onto a NotificationChannel. Notification ids come from
 * a shared Random, so postNotification returns the id the caller needs for a later cancel.
 */
package library.common.framework.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;

import library.common.util.Navigator;

public class NotificationHelper {
    private Context context;
    private NotificationManager notificationManager;
    private Random random;

    public NotificationHelper(@NonNull Context context) {
        this.context = context;
        initManagers();
    }

    private void initManagers() {
        // Looked up once at construction and reused by every post, cancel and channel call.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        random = new Random();
    }

    public void createChannel(ChannelInfo channelInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applyChannel(channelInfo, null);
        }
    }

    public void createChannelInGroup(@NonNull String groupId, @Nullable String groupName, @NonNull ChannelInfo channelInfo) {
        // Wraps the single channel in a list so grouped creation has one code path.
        ArrayList<ChannelInfo> channels = new ArrayList<>();
        channels.add(channelInfo);

        createChannelsInGroup(groupId, groupName, channels);
    }

    /**
     * 在分组中批量创建渠道
     */
    public void createChannelsInGroup(@NonNull String groupId, @Nullable String groupName, @NonNull ArrayList<ChannelInfo> channels) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create group
            if (!TextUtils.isEmpty(groupId)) {
                createChannelGroup(groupId, groupName);
            }

            // create channels
            for (ChannelInfo channelInfo : channels) {
                applyChannel(channelInfo, groupId);
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void applyChannel(@NonNull ChannelInfo channelInfo, @Nullable String groupId) {
        NotificationChannel channel = new NotificationChannel(channelInfo.getChannelId(),
                channelInfo.getChannelName(), channelInfo.getImportance());

        // Badge is always applied, so an unset ChannelInfo turns badges off; the optional fields
        // below are copied only when set.
        channel.setShowBadge(channelInfo.getShowBadge());
        if (!TextUtils.isEmpty(channelInfo.getDescription())) {
            channel.setDescription(channelInfo.getDescription());
        }

        if (!TextUtils.isEmpty(groupId)) {
            channel.setGroup(groupId);
        }
        if (channelInfo.getSound() != null) {
            channel.setSound(channelInfo.getSound(), null);
        }

        if (channelInfo.getVibrationPattern() != null) {
            channel.setVibrationPattern(channelInfo.getVibrationPattern());
        }

        notificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createChannelGroup(@NonNull String groupId, @Nullable String groupName) {
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(groupId, groupName);
        notificationManager.createNotificationChannelGroup(channelGroup);
    }

    public void deleteChannel(@NonNull String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(channelId);
        }
    }

    public void deleteChannelGroup(@NonNull String groupId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannelGroup(groupId);
        }
    }

    public int postNotification(@NonNull Notification notification) {
        // Ids are drawn at random from 0 to 49999, so two posts can draw the same id, and the
        // later one then replaces the earlier notification.
        int notificationId = nextNotificationId();

        return postNotificationWithId(notificationId, notification);
    }

    public int postNotificationWithId(int notificationId, @NonNull Notification notification) {
        notificationManager.notify(notificationId, notification);
        return notificationId;
    }

    /**
     * Tag and id together name the notification, so cancelNotificationWithTag must be given the
     * same pair.
     */
    public int postNotificationWithTag(String tag, int notificationId, @NonNull Notification notification) {
        notificationManager.notify(tag, notificationId, notification);
        return notificationId;
    }

    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    public void cancelNotificationWithTag(String tag, int notificationId) {
        notificationManager.cancel(tag, notificationId);
    }

    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }

    public NotificationCompat.Builder createBuilder(@NonNull String channelId, @DrawableRes int smallIconId, @ColorInt int color) {
        // Only the channel, small icon and accent color are preset; the caller adds content and
        // calls build before posting.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(smallIconId)
                .setColor(color);

        return builder;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public boolean isChannelEnabled(@NonNull String channelId) {
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);

        // Returns false only for an existing channel whose importance is IMPORTANCE_NONE; a
        // channel id that was never created also counts as enabled.
        if (channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean areNotificationsEnabled() {
        // Covers the app-wide switch, independent of any single channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the screen only when Navigator.canHandleIntent accepts the intent; otherwise the call
     * does nothing, with no fallback.
     */
    public void openChannelSettings(Activity activity, @NonNull String channelId) {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);

        if (Navigator.canHandleIntent(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    public void openNotificationSettings(Activity activity) {
        // Falls back to the app details screen below Android O or when the notification settings
        // screen cannot be resolved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());

            if (Navigator.canHandleIntent(activity, intent)) {
                activity.startActivity(intent);
            } else {
                openAppSettings(activity);
            }
        } else {
            openAppSettings(activity);
        }
    }

    void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI targets this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

        if (Navigator.canHandleIntent(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    public int nextNotificationId() {
        // The upper bound is exclusive, so ids run from 0 to 49999.
        return random.nextInt(50_000);
    }

    public static long[] defaultVibrationPattern(){
        // Android reads this as alternating off and on milliseconds: start at once, vibrate 200,
        // pause 200, vibrate 200. A new array is returned on each call.
        return new long[]{0,200, 200, 200};
    }
}
