package com.solvetia.mobile.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.solvetia.mobile.R;
import com.solvetia.mobile.transport.DownloadApp;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.service.XAppLifecycle;

import app.download.dir.DownloadDirs;
import app.download2.DownloadTaskManager;
import file.restore.SizeTimeFormatter;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Running downloads' notifications, posted by the app's own notification service with each task's
 * name and progress, and their pause and resume actions.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadNotificationInAppTest {
    private final CountDownLatch releaseA = new CountDownLatch(1);
    private final CountDownLatch releaseB = new CountDownLatch(1);
    private HttpServer serverA;
    private HttpServer serverB;
    private Activity main;
    private NotificationManager notifications;

    @After
    public void tearDown() {
        releaseA.countDown();
        releaseB.countDown();
        serverA.stop(0);
        if (serverB != null) {
            serverB.stop(0);
        }
    }

    @Test
    public void eachNotificationPausesAndResumesItsOwnTask() throws Exception {
        // Two servers whose file has the same name: the tasks get a file each.
        serverA = DownloadApp.slowServer(4000, releaseA);
        serverB = DownloadApp.slowServer(4000, releaseB);
        String urlA = "http://127.0.0.1:" + serverA.getAddress().getPort() + "/slow.bin";
        String urlB = "http://127.0.0.1:" + serverB.getAddress().getPort() + "/slow.bin";
        main = DownloadApp.launch();
        DownloadApp.commit(urlA, "slow.bin");
        DownloadApp.commit(urlB, "slow.bin");
        TaskInfo a = DownloadApp.waitFor(urlA, t -> t.getDownloadedSize() >= 1000);
        TaskInfo b = DownloadApp.waitFor(urlB, t -> t.getDownloadedSize() >= 1000);
        assertNotEquals(a.getRealLocalFilePath(), b.getRealLocalFilePath());
        // The task tracker that MainActivity's first idle sets up starts the service; Robolectric
        // leaves creating it to the test.
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DownloadNotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadNotificationService.class, service).create().startCommand(0, 1);
        notifications = main.getSystemService(NotificationManager.class);
        Notification posted = waitForNotification(a, n -> n.extras.getInt(Notification.EXTRA_PROGRESS) > 0);
        assertEquals("slow.bin", posted.extras.getString(Notification.EXTRA_TITLE));
        // 1000 of 4000 bytes, at the speed that the engine computed from them over their time
        assertEquals(25, posted.extras.getInt(Notification.EXTRA_PROGRESS));
        String text = posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains(" · ") && !text.endsWith(" · " + SizeTimeFormatter.formatSpeed(0)));

        // Each notification's action pauses its own task, through the receiver the service registers.
        act(a, R.string.pause_text);
        DownloadApp.waitFor(urlA, 4);
        act(b, R.string.pause_text);
        DownloadApp.waitFor(urlB, 4);
        // A pause tapped again on a notification not yet redrawn leaves the task paused.
        posted.actions[0].actionIntent.send();

        // Resumed, A downloads the rest while B stays paused; then B is resumed too.
        act(a, R.string.resume_text);
        DownloadApp.waitFor(urlA, 2);
        releaseA.countDown();
        DownloadApp.waitFor(urlA, 8);
        assertEquals(4, DownloadTaskManager.INSTANCE.getTask(b.getTaskId()).getTaskStatus());
        act(b, R.string.resume_text);
        releaseB.countDown();
        DownloadApp.waitFor(urlB, 8);
    }

    @Test
    public void theResumeActionResumesItsTaskWithNoScreenOpen() throws Exception {
        serverA = DownloadApp.slowServer(4000, releaseA);
        String url = "http://127.0.0.1:" + serverA.getAddress().getPort() + "/slow.bin";
        main = DownloadApp.launch();
        // The other test here (run first, by name) started the app in this JVM; a device gives each
        // start a new download core, as this does.
        DownloadDirs.path = null;
        DownloadTaskManager.INSTANCE = DownloadTaskManager.instance = new DownloadTaskManager();
        DownloadApp.commit(url, "slow.bin");
        // Seen, the task has had the new core's first load, which pauses what runs.
        TaskInfo task = DownloadApp.waitFor(url, t -> true);
        DownloadTaskManager.INSTANCE.pauseTasks(List.of(task.getTaskId()), null);
        DownloadApp.waitFor(url, 4);

        // The user leaves the app; the notification's resume action still resumes the task.
        for (Activity top; (top = XAppLifecycle.getInstance().topActivity()) != null; ) {
            top.finish();
        }
        new ActionBroadcastReceiver().onReceive(main, new Intent("ActionBroadcastReceiver")
                .putExtra("put_extra", DownloadNotificationService.ACTION_RESUME).putExtra("put_task_id", task.getTaskId()));
        DownloadApp.waitFor(url, 2);
        releaseA.countDown();
        DownloadApp.waitFor(url, 8);
    }

    /** Taps the task's notification action once the notification offers it. */
    private void act(TaskInfo task, int action) throws Exception {
        String label = main.getString(action);
        Notification posted = waitForNotification(task,
                n -> n.actions != null && label.contentEquals(n.actions[0].title));
        posted.actions[0].actionIntent.send();
    }

    /** Waits (at most ten seconds) for the service to post the task's notification as wanted. */
    private Notification waitForNotification(TaskInfo task, Predicate<Notification> wanted) throws Exception {
        Notification posted = null;
        for (int i = 0; i < 200 && (posted == null || !wanted.test(posted)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            posted = shadowOf(notifications).getNotification((int) task.getTaskId());
        }
        assertNotNull(posted);
        assertTrue(String.valueOf(posted.actions == null ? null : posted.actions[0].title), wanted.test(posted));
        return posted;
    }
}
