package app.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;


import com.solvetia.mobile.base.startup.XAppStartup;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.DownloadAdditionInfo;
import com.wellenix.downloader.download.data.DownloadInfo;
import com.wellenix.downloader.download.data.TaskInfo;

import download.task.DownloadTaskEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A link handed to the task manager becomes a task that the engine downloads to a file in the
 * download folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskManagerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aCommittedLinkDownloadsToAFile() throws Exception {
        byte[] body = new byte[200_000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        new XAppStartup().create(app);

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
        DownloadTaskEntry entry = new DownloadTaskEntry();
        entry.downloadInfo = new DownloadInfo(url, "clip.mp4", "", "test");
        entry.downloadInfo.setExtra(new DownloadAdditionInfo());
        DownloadTaskManager.INSTANCE.commitTask(entry);

        TaskInfo task = null;
        for (int i = 0; i < 200 && (task == null || task.getTaskStatus() != 8); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            DownloadTaskManager.INSTANCE.refreshTasks();
            task = DownloadTaskManager.INSTANCE.getAllTasks().stream()
                    .filter(t -> url.equals(t.getUrl())).findFirst().orElse(null);
        }
        assertNotNull(task);
        assertEquals(8, task.getTaskStatus());
        assertArrayEquals(body, Files.readAllBytes(new File(task.getRealLocalFilePath()).toPath()));
    }
}
