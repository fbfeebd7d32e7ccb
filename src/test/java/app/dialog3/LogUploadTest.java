package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solvetia.mobile.base.startup.LogStartup;
import com.solvetia.mobile.base.startup.XAppStartup;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.task4.MainThreadTaskRunner;
import com.solvetia.mobile.R;
import app.ui2.ToastHelper;

/**
 * The settings' log upload: the logs are packed, reported to the log server the setting names,
 * put to the address it answers, committed, and the outcome reaches the screen's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("solvetia.log.base");
    }

    private final Map<String, String> seen = new ConcurrentHashMap<>();

    /** Uploads the logs as the settings screen does, the server answering the report with reportReply. */
    private String upload(String reportReply, int waitFor) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.put(path, exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Peer-Id") + " "
                    + exchange.getRequestHeaders().getFirst("Content-MD5") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String reply = path.endsWith("/report") ? reportReply.replace("BASE", base) : "{\"code\":0}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("solvetia.log.base", base);
        Application app = RuntimeEnvironment.getApplication();
        new XAppStartup().create(app);
        new LogStartup().create(app);

        LogUploadKtKt.uploadLogs("", "it froze", null, (MainThreadTaskRunner.Task2) new UploadResultCallback());

        String expected = app.getString(waitFor);
        long deadline = System.currentTimeMillis() + 20000;
        while (!expected.contentEquals(ToastHelper.ToastDisplay.lastText) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return String.valueOf(ToastHelper.ToastDisplay.lastText);
    }

    @Test
    public void logsAreReportedPutAndCommittedThenTheCallbackHearsSuccess() throws Exception {
        String toast = upload("{\"code\":0,\"data\":{\"upload_url\":\"BASE/put/log.zip\",\"task_id\":\"t-7\"}}",
                R.string.toast_upload_log_succ);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_upload_log_succ), toast);
        String report = seen.get("/xlppc.xlogan.api/v1/report");
        assertTrue(report, report.startsWith("POST ") && report.contains("\"app_version_name\":\"1.04.03\"")
                && report.contains("\"file_name\":\"log_temp_"));
        String put = seen.get("/put/log.zip");
        assertTrue(put, put.startsWith("PUT ") && report.replace("\\/", "/").contains("\"content_md5\":\"" + put.split(" ")[2] + "\""));
        assertTrue(seen.get("/xlppc.xlogan.api/v1/commit").endsWith("{\"task_id\":\"t-7\"}"));
    }

    @Test
    public void aRefusedReportEndsTheUploadWithFailureAndDropsThePackedLogs() throws Exception {
        String toast = upload("{\"code\":10,\"result\":\"too many\"}", R.string.toast_upload_log_fail);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_upload_log_fail), toast);
        assertEquals(1, seen.size());
        File[] packed = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("log_temp_"));
        assertEquals(0, packed.length);
    }
}
