package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solvetia.mobile.base.startup.LogStartup;
import com.solvetia.mobile.base.startup.XAppStartup;
import com.sun.net.httpserver.HttpServer;

import android.content.Intent;

import com.wellenix.browser.FeedbackActivity;
import com.wellenix.web.base.ApiBridge;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log.XlogHelper;
import app.task4.MainThreadTaskRunner;
import com.solvetia.mobile.R;
import app.ui2.ToastHelper;

/**
 * The log upload of the settings and of the feedback page: the logs are packed, reported to the
 * log server the setting names, put to the address it answers, committed, and the outcome reaches
 * the screen's callback.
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
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    /** Bytes that the commit's reply promises beyond those it sends before the line drops. */
    private int commitCut;

    /** The log server on this machine, answering the report with reportReply, and the app's log start. */
    private void serve(String reportReply) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            bodies.put(path, body);
            seen.put(path, exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Peer-Id") + " "
                    + exchange.getRequestHeaders().getFirst("Content-MD5") + " "
                    + new String(body, StandardCharsets.UTF_8));
            String reply = path.endsWith("/report") ? reportReply.replace("BASE", base) : "{\"code\":0}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length + (path.endsWith("/commit") ? commitCut : 0));
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("solvetia.log.base", base);
        Application app = RuntimeEnvironment.getApplication();
        new XAppStartup().create(app);
        new LogStartup().create(app);
    }

    /** Uploads the logs as the settings screen does and waits for the toast it shows. */
    private String upload(int waitFor) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A toast of an earlier test would end the wait at once.
        ToastHelper.ToastDisplay.lastText = "";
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
        serve("{\"code\":0,\"data\":{\"upload_url\":\"BASE/put/log.zip\",\"task_id\":\"t-7\"}}");
        String toast = upload(R.string.toast_upload_log_succ);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_upload_log_succ), toast);
        String report = seen.get("/xlppc.xlogan.api/v1/report");
        assertTrue(report, report.startsWith("POST ") && report.contains("\"app_version_name\":\"1.04.03\"")
                && report.contains("\"file_name\":\"log_temp_"));
        String put = seen.get("/put/log.zip");
        assertTrue(put, put.startsWith("PUT ") && report.replace("\\/", "/").contains("\"content_md5\":\"" + put.split(" ")[2] + "\""));
        assertTrue(seen.get("/xlppc.xlogan.api/v1/commit").endsWith("{\"task_id\":\"t-7\"}"));
    }

    @Test
    public void aCommitReplyThatBreaksOffEndsTheUploadWithFailure() throws Exception {
        commitCut = 10;
        serve("{\"code\":0,\"data\":{\"upload_url\":\"BASE/put/log.zip\",\"task_id\":\"t-8\"}}");
        String toast = upload(R.string.toast_upload_log_fail);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_upload_log_fail), toast);
        assertTrue(seen.containsKey("/xlppc.xlogan.api/v1/commit"));
    }

    @Test
    public void theCrashReportsFolderIsPackedUnderItsName() throws Exception {
        serve("{\"code\":0,\"data\":{\"upload_url\":\"BASE/put/log.zip\",\"task_id\":\"t-8\"}}");
        File crashes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "xcrash");
        crashes.mkdirs();
        Files.write(new File(crashes, "tombstone_1.xcrash").toPath(), "native crash".getBytes(StandardCharsets.UTF_8));
        upload(R.string.toast_upload_log_succ);
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bodies.get("/put/log.zip")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        assertTrue(names.toString(), names.contains("xcrash/tombstone_1.xcrash"));
    }

    @Test
    public void aRefusedReportEndsTheUploadWithFailureAndDropsThePackedLogs() throws Exception {
        serve("{\"code\":10,\"result\":\"too many\"}");
        String toast = upload(R.string.toast_upload_log_fail);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_upload_log_fail), toast);
        assertEquals(1, seen.size());
        File[] packed = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("log_temp_"));
        assertEquals(0, packed.length);
    }

    @Test
    public void theFeedbackPagesReportIsPackedWithItsFieldsAndTheAppsLogAndCommitted() throws Exception {
        serve("{\"code\":0,\"data\":{\"upload_url\":\"BASE/put/feedback.zip\",\"task_id\":\"f-1\"}}");
        // Lines the app writes to the feedback log (as the sniff dialog does when a thumbnail fails).
        XlogHelper.logAsync("SniffDialog", "thumb failed: a.jpg");
        XlogHelper.logAsync("SniffDialog", "thumb failed: b.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("from", 1);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, intent).create().get();
        page.getReportFeedbackHandler().handle(new ApiBridge.ApiParams(new JSONObject("{\"type\":\"Too many ads\",\"content\":\"slow\"}")), null);
        long deadline = System.currentTimeMillis() + 20000;
        while (!seen.containsKey("/xlppc.xlogan.api/v1/commit") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        String report = seen.get("/xlppc.xlogan.api/v1/report");
        assertTrue(report, report.contains("\"content\":\"slow\"") && report.contains("\"file_name\":\"feedback_info_"));
        assertTrue(seen.get("/put/feedback.zip").startsWith("PUT "));
        String log = "";
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bodies.get("/put/feedback.zip")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().startsWith("app_log")) {
                    log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        assertTrue(log, log.contains("tag:SniffDialog   thumb failed: a.jpg") && log.contains("tag:SniffDialog   thumb failed: b.jpg"));
        assertTrue(seen.get("/xlppc.xlogan.api/v1/commit").endsWith("{\"task_id\":\"f-1\"}"));
    }
}
