package app.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;


import com.solvetia.mobile.base.startup.AccountStartup;
import com.solvetia.mobile.base.startup.XAppStartup;
import com.solvetia.mobile.service.DownloadService;
import com.solvetia.mobile.transport.DownloadApp;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.service.IOpResult;

import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.Oauth2Client;


import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A link handed to the task manager becomes a task that the engine downloads to a file in the
 * download folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadTaskManagerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        Oauth2Client.Oauth2ClientHolder.instance.credentials = null;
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

    /**
     * The task of a link that the manager took in. The engine downloads only in the first test of
     * a process (its loader threads end with that test), so this waits for the task, not a file.
     */
    private TaskInfo committedTask(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new XAppStartup().create(app);
        new AccountStartup().create(app);
        String url = "http://127.0.0.1:1/" + name;
        DownloadApp.commit(url, name);
        return DownloadApp.waitFor(url, task -> true);
    }

    @Test
    public void aSignedInUsersOwnCloudTaskIsInTheTaskInfo() throws Exception {
        TaskInfo task = committedTask("own.bin");
        task.setXFileId("file-1");
        task.setUserId(7);
        Credentials credentials = new Credentials();
        credentials.accessToken = "token";
        credentials.userId = "7";
        Oauth2Client.Oauth2ClientHolder.instance.credentials = credentials;

        List<String> tasks = new ArrayList<>();
        new DownloadService().getTaskInfo(new Bundle(), new IOpResult.Stub() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                tasks.addAll(data.getStringArrayList("tasks"));
            }
        });
        assertTrue(String.valueOf(tasks), tasks.stream().anyMatch(t -> t.contains("\"from\":\"cloud\"")));
    }

    @Test
    public void aReportedLoginLeavesTheEngineLoggedIn() throws Exception {
        TaskInfo task = committedTask("login.bin");
        DownloadTaskManager.INSTANCE.setUserLoginInfo("Ann", "7", "token", false);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) DownloadTaskManager.INSTANCE.executor;
        Thread.sleep(100);
        for (int i = 0; i < 100 && (!pool.getQueue().isEmpty() || pool.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }
        // A logout turns off every task's automatic speed-up.
        assertTrue(task.mShouldAutoSpeedup);
    }
}
