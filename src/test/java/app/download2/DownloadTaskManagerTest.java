package app.download2;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;


import com.solvetia.mobile.base.startup.XAppStartup;
import com.solvetia.mobile.transport.DownloadApp;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        DownloadApp.commit(url, "clip.mp4");
        TaskInfo task = DownloadApp.waitFor(url, 8);
        assertArrayEquals(body, Files.readAllBytes(new File(task.getRealLocalFilePath()).toPath()));
    }
}
