package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.solvetia.mobile.base.startup.XAppStartup;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import analytics.upload.EventUploader;
import app.analytics.db.AnalyticsDbManager;
import sdk.util.CryptoUtils;

/** An event sent to Analytics is kept in analytics.db and uploaded to the address the setting names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsUploadTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("solvetia.analytics.base");
    }

    @Test
    public void eventIsKeptThenUploadedEncryptedUntilTheServerTakesIt() throws Exception {
        BlockingQueue<String> uploads = new ArrayBlockingQueue<>(10);
        AtomicInteger received = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                uploads.add(exchange.getRequestURI().getQuery() + "\n" + decode(in.readAllBytes()));
            } catch (Exception e) {
                uploads.add("undecodable " + e);
            }
            // The first two uploads are refused; the uploader tries again until one is taken.
            byte[] reply = (received.incrementAndGet() < 3 ? "{\"result\":0}" : "{\"result\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("solvetia.analytics.base", "http://127.0.0.1:" + server.getAddress().getPort());
        new XAppStartup().create(RuntimeEnvironment.getApplication());
        // A new process starts with no failed uploads; an earlier test's may linger in this one.
        AnalyticsDbManager.getInstance().database.delete("analytics", null, null);
        EventUploader.getInstance().scheduleUpload(false);

        Map<String, String> extras = new HashMap<>();
        extras.put("attribute1", "home_page_show");
        Analytics.getInstance().event("browser_an_homepage", extras);

        for (int attempt = 0; attempt < 3; attempt++) {
            String upload = uploads.poll(20, TimeUnit.SECONDS);
            assertTrue(String.valueOf(upload), upload != null && upload.startsWith("appId=YOUR_APP_ID&"));
            assertTrue(upload, upload.contains("\"event_id\":\"browser_an_homepage\"") && upload.contains("\"attribute1\":\"home_page_show\""));
        }
        long deadline = System.currentTimeMillis() + 10000;
        while (rows() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, rows());
    }

    private static int rows() {
        try (Cursor cursor = AnalyticsDbManager.getInstance().database.rawQuery("select count(*) from analytics where _eventData like '%browser_an_homepage%'", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static String decode(byte[] body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = MessageDigest.getInstance("MD5").digest("YOUR_APP_KEY".getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(CryptoUtils.IV));
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(cipher.doFinal(body)))) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            return text.toString("UTF-8");
        }
    }
}
