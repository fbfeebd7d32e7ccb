package com.solvetia.mobile.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.solvetia.mobile.transport.DownloadApp;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;

import app.download2.DownloadTaskManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A running download's notification, posted by the app's own notification service with the
 * task's name and progress, and its pause action.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DownloadNotificationInAppTest {
    private HttpServer server;
    private final CountDownLatch release = new CountDownLatch(1);

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void aRunningTaskPostsItsProgress() throws Exception {
        server = DownloadApp.slowServer(4000, release);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.bin";
        Activity main = DownloadApp.launch();
        DownloadApp.commit(url, "slow.bin");
        TaskInfo task = DownloadApp.waitFor(url, t -> t.getDownloadedSize() >= 1000);
        // The task tracker that MainActivity's first idle sets up starts the service; Robolectric
        // leaves creating it to the test.
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DownloadNotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadNotificationService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        Notification posted = null;
        for (int i = 0; i < 200 && posted == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            DownloadTaskManager.INSTANCE.refreshTasks();
            posted = shadowOf(notifications).getNotification((int) task.getTaskId());
            if (posted != null && posted.extras.getInt(Notification.EXTRA_PROGRESS) == 0) {
                posted = null;
            }
        }
        assertNotNull(posted);
        assertEquals("slow.bin", posted.extras.getString(Notification.EXTRA_TITLE));
        // 1000 of 4000 bytes
        assertEquals(25, posted.extras.getInt(Notification.EXTRA_PROGRESS));

        // Its action pauses the task, through the receiver that the service registers.
        posted.actions[0].actionIntent.send();
        for (int i = 0; i < 100 && task.getTaskStatus() != 4; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            DownloadTaskManager.INSTANCE.refreshTasks();
            task = DownloadTaskManager.INSTANCE.getTask(task.getTaskId());
        }
        assertEquals(4, task.getTaskStatus());
    }
}
