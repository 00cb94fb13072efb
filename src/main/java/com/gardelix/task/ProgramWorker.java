/*
 * Posts a reminder notification for a scheduled program, run as a WorkManager job. The job input
 * carries the channel and program ids plus the channel name and logo, under the four key
 * constants. doWork checks that a matching ProgramNotice row still exists and that the openMessage
 * flag in the default MMKV store is on. It then builds a notification that opens VideoActivity for
 * that channel and deletes the row, so each reminder fires once.
 */
package com.gardelix.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tencent.mmkv.MMKV;
import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.db.DatabaseManager;
import com.gardelix.db.ProgramNoticeDao;
import com.gardelix.db.entity.ProgramNotice;
import com.gardelix.ui.video.VideoActivity;

import library.common.framework.notification.ChannelInfo;
import library.common.framework.notification.ImportanceLevel;
import library.common.framework.notification.NotificationHelper;

public class ProgramWorker extends Worker {
    public static final String CHANNEL_ID_KEY = "channel_id";

    public static final String CHANNEL_NAME_KEY = "channel_name";

    public static final String CHANNEL_LOGO_KEY = "channel_logo";

    public static final String PROGRAM_ID_KEY = "program_id";

    public ProgramWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Data inputData = getInputData();
        final String channelId = inputData.getString(CHANNEL_ID_KEY);
        final String channelName = inputData.getString(CHANNEL_NAME_KEY);
        final String channelLogo = inputData.getString(CHANNEL_LOGO_KEY);
        final String programId = inputData.getString(PROGRAM_ID_KEY);
        ProgramNoticeDao programNoticeDao = DatabaseManager.getInstance(getApplicationContext()).getProgramNoticeDao();
        // Returns null when no row has this channel and program pair, and then no notification is
        // posted.
        ProgramNotice programNotice = programNoticeDao.getProgramNotice(channelId, programId);
        MMKV mmkv = MMKV.defaultMMKV();
        // The flag defaults to true, so reminders show until it is turned off. While it is off,
        // the row is kept rather than deleted.
        boolean openMessage = mmkv.getBoolean("openMessage", true);
        if (programNotice != null && openMessage) {
            // display notification
            Context context = getApplicationContext();
            NotificationHelper notificationHelper = new NotificationHelper(context);
            // Android O and later drop a notification whose channel does not exist.
            notificationHelper.createChannel(new ChannelInfo("channel_id_program_notice", context.getString(R.string.setting_my_notice), ImportanceLevel.IMPORTANCE_HIGH));
            NotificationCompat.Builder builder = notificationHelper.createBuilder(
                    "channel_id_program_notice",
                    R.mipmap.ic_launcher,
                    ContextCompat.getColor(context, R.color.c_54a2da));
            Intent intent = new Intent(context, VideoActivity.class);
            // The Channel handed to VideoActivity gets only the id, name and logo from the input.
            // The notification title comes from the stored row instead.
            Channel channel = new Channel();
            channel.channelId = channelId;
            channel.channelName = channelName;
            channel.channelLogo = channelLogo;
            intent.putExtra("channel", channel);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A request code of its own per reminder keeps a later reminder from replacing this intent.
            builder.setContentIntent(PendingIntent.getActivity(context, (channelId + programId).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(programNotice.programName)
                    .setContentText(context.getString(R.string.video_program_begin))
                    .setVibrate(NotificationHelper.defaultVibrationPattern())
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setWhen(System.currentTimeMillis());
            notificationHelper.postNotification(builder.build());
            // Because the row is deleted after posting, a later run with the same input finds no
            // row and posts nothing.
            programNoticeDao.delete(programNotice);
        }
        // Success is returned on every path, including when nothing was posted, so WorkManager
        // does not retry this job.
        return ListenableWorker.Result.success();
    }
}
