/*
 * Holds the settings NotificationHelper copies into an Android notification channel. Id, name and
 * importance are fixed at construction. Description, sound and vibration stay null until set and
 * are skipped by NotificationHelper while unset, whereas showBadge defaults to false and is always
 * applied.
 */
package library.common.framework.notification;

import android.net.Uri;
import android.support.annotation.NonNull;

public class ChannelInfo {
    private String channelId;
    private String channelName;
    private int importance;
    private String description;
    private boolean showBadge;
    private Uri sound;

    /**
     * Kept as the caller's array reference, so later edits to that array show through the getter.
     */
    private long[] vibrationPattern;

    /**
     * importance should be an ImportanceLevel value, 0 to 4.
     */
    public ChannelInfo(@NonNull String channelId, @NonNull String channelName, @ImportanceLevel int importance) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.importance = importance;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getImportance() {
        return importance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public Uri getSound() {
        return sound;
    }

    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    public void setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }
}
