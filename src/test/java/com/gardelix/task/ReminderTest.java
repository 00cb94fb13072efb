/*
 * Tests program reminders end to end. subscribe calls ChannelPresenter.scheduleProgramNotice as
 * the program guide does, waits for the notice row to be stored, then looks up the work tagged
 * with channel id, time and program name. run builds that work's ProgramWorker and calls doWork on
 * a worker thread. The tests then inspect posted notifications, the stored notice and the work's
 * initial delay. Program times have minute precision in this format.
 */
package com.gardelix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.gardelix.R;
import com.gardelix.TestEnv;
import com.gardelix.api.bean.Channel;
import com.gardelix.db.DatabaseManager;
import com.gardelix.db.entity.ProgramNotice;
import com.gardelix.presenter.ChannelPresenter;
import com.gardelix.ui.video.VideoActivity;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the reminder a subscription schedules, and when it is due. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static final long MINUTE = 60 * 1000;

    /** Subscribes as the program guide does; returns the work held for it, null when none. */
    static WorkSpec subscribe(String programTime) throws Exception {
        return subscribe("101", "Alpha News", "Evening News", programTime);
    }

    static WorkSpec subscribe(String channelId, String channelName, String programName, String programTime) throws Exception {
        TestEnv.server();
        // The program id passed is the time followed by the name, for example a time then "Evening
        // News"; the logo path is built from the channel id.
        new ChannelPresenter(null).scheduleProgramNotice(channelId, channelName, "logo/" + channelId + ".png",
                programTime + programName, programName, programTime);
        // The notice row must exist before the work is queried; a program that has already begun
        // stores a notice but no work, and the empty list then becomes null.
        TestEnv.waitFor(() -> notice(channelId, programTime + programName) != null);
        List<WorkInfo> works = WorkManager.getInstance().getWorkInfosByTag(channelId + programTime + programName).get();
        // The spec is read on a worker thread because Room refuses the main thread; only the first
        // work under the tag is used.
        return works.isEmpty() ? null : TestEnv.background(() -> WorkManagerImpl.getInstance().getWorkDatabase()
                .workSpecDao().getWorkSpec(works.get(0).getId().toString()));
    }

    static ProgramNotice notice(String programTime) throws Exception {
        return notice("101", programTime + "Evening News");
    }

    static ProgramNotice notice(String channelId, String programId) throws Exception {
        return TestEnv.background(() -> DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .getProgramNoticeDao().getProgramNotice(channelId, programId));
    }

    /** Builds the worker as WorkManager does when the work is due, and runs it. */
    static ListenableWorker.Result run(WorkSpec spec) throws Exception {
        WorkerFactory factory = WorkerFactory.getDefaultWorkerFactory();
        // The parameters carry the spec's id and its input data, with no tags, run attempt 0 and a
        // fresh executor, so the worker sees exactly what scheduling stored.
        WorkerParameters parameters = new WorkerParameters(UUID.fromString(spec.id), spec.input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                WorkManagerImpl.getInstance().getWorkTaskExecutor(), factory);
        // The default factory creates the class named in the spec; the cast fails the test if that
        // is not ProgramWorker.
        ProgramWorker worker = (ProgramWorker) factory.createWorkerWithDefaultFallback(
                RuntimeEnvironment.getApplication(), spec.workerClassName, parameters);
        return TestEnv.background(worker::doWork);
    }

    static String tomorrowEvening() {
        // The first 11 characters are tomorrow's date and the space after it, so the result is
        // tomorrow at 18:00, far enough ahead that the subscription gets work.
        return TIME.format(new Date(System.currentTimeMillis() + 24 * 60 * MINUTE)).substring(0, 11) + "18:00";
    }

    @Test
    public void theDueWorkPostsTheReminderThatOpensTheChannel() throws Exception {
        String programTime = tomorrowEvening();
        // Running the work at once takes the place of WorkManager firing it after its delay.
        ListenableWorker.Result result = run(subscribe(programTime));
        assertEquals(ListenableWorker.Result.success(), result);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Evening News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.video_program_begin), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android drops a notification whose channel does not exist
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The saved intent is the one wrapped in the notification's PendingIntent; it names the
        // screen and carries a Channel built from the subscription's id and name.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", ((Channel) open.getSerializableExtra("channel")).getChannelId());
        assertEquals("Alpha News", ((Channel) open.getSerializableExtra("channel")).getChannelName());
        // Posting the reminder removes its notice row.
        assertNull(notice(programTime));
    }

    @Test
    public void eachOfTwoRemindersOpensItsOwnChannel() throws Exception {
        String programTime = tomorrowEvening();
        WorkSpec news = subscribe(programTime);
        // Same time but another channel and program, so the two works have different tags.
        WorkSpec match = subscribe("102", "Beta Sports", "Cup Final", programTime);
        run(news);
        run(match);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            // Firing each PendingIntent starts its activity through the application, whose shadow
            // records it; the title shows which subscription the notification belongs to, Evening
            // News expecting 101 and the other 102.
            notification.contentIntent.send();
            Channel opened = (Channel) shadowOf(app).getNextStartedActivity().getSerializableExtra("channel");
            String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            assertEquals(title.equals("Evening News") ? "101" : "102", opened.getChannelId());
        }
    }

    @Test
    public void withRemindersSwitchedOffNothingIsPosted() throws Exception {
        // With openMessage stored as false, the worker still runs but posts nothing and keeps the
        // notice instead of removing it.
        MMKV.defaultMMKV().encode("openMessage", false);
        String programTime = tomorrowEvening();
        run(subscribe(programTime));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNotNull(notice(programTime));
    }

    @Test
    public void theReminderIsDueAMinuteBeforeTheStartAndNeverForAPastProgram() throws Exception {
        // Rounds down to the current minute and adds ten, so the start is nine to ten minutes
        // away: at 30 s past the minute it is 9.5 minutes away, and the expected delay, one minute
        // earlier, is 8.5 minutes, with 5 s of slack.
        long start = (System.currentTimeMillis() / MINUTE + 10) * MINUTE;
        WorkSpec spec = subscribe(TIME.format(new Date(start)));
        long expected = start - MINUTE - System.currentTimeMillis();
        assertTrue(spec.initialDelay + " vs " + expected, Math.abs(spec.initialDelay - expected) < 5000);

        // starting within the minute: due at the start (clear of a minute boundary while subscribing)
        if ((System.currentTimeMillis() + 5000) / MINUTE > System.currentTimeMillis() / MINUTE) Thread.sleep(5000);
        // After the sleep above, this boundary is at least 5 s away and under a minute off, so the
        // expected delay is simply the time left until it.
        long soon = (System.currentTimeMillis() / MINUTE + 1) * MINUTE;
        spec = subscribe(TIME.format(new Date(soon)));
        assertTrue(spec.initialDelay > 0 && Math.abs(spec.initialDelay - (soon - System.currentTimeMillis())) < 5000);

        // a program that has begun gets its notice but no work
        assertNull(subscribe(TIME.format(new Date(System.currentTimeMillis() - 5 * MINUTE))));
    }
}
