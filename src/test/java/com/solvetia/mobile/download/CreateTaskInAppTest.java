package com.solvetia.mobile.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvetia.mobile.R;
import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.transport.DownloadApp;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;

import app.clipboard.BrowserLinkHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A link that the browser hands on opens the create-task sheet (ClipboardUrlActivity); its general
 * download option makes a task that the task manager downloads to a file.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class CreateTaskInAppTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theSheetsGeneralDownloadDownloadsTheLink() throws Exception {
        byte[] body = "a handed-on link".getBytes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/handed.txt", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/handed.txt";
        Activity main = DownloadApp.launch();

        BrowserLinkHandler.handleLink(url, "FROM_BROWSER", "");
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ClipboardUrlActivity.class.getName(), intent.getComponent().getClassName());
        Activity sheet = Robolectric.buildActivity(ClipboardUrlActivity.class, intent).setup().get();
        sheet.findViewById(R.id.general_download).performClick();
        assertTrue(sheet.isFinishing());

        TaskInfo task = DownloadApp.waitFor(url, 8);
        assertArrayEquals(body, Files.readAllBytes(new File(task.getRealLocalFilePath()).toPath()));
    }
}
