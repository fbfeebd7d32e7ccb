package com.solvetia.mobile.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.browser.BrowserApp;
import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.main.MainAloneTabActivity;
import com.solvetia.mobile.transport.BtPeers;
import com.solvetia.mobile.transport.DownloadApp;
import com.solvetia.mobile.transport.DownloadList;
import com.solvetia.mobile.transport.zenvadex.CloudSaveInAppTest;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;

import app.clipboard.BrowserLinkHandler;
import app.download.dir.DownloadDirs;
import app.download2.DownloadTaskManager;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * A link that the browser hands on opens the create-task sheet (ClipboardUrlActivity); its general
 * download option makes a task that the task manager downloads to a file. Links typed into the
 * sheet of the transfers screen's download legend are downloaded too; a phrase is refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CreateTaskInAppTest {
    private HttpServer server;
    private BtPeers peers;

    @After
    public void tearDown() {
        server.stop(0);
        if (peers != null) {
            peers.close();
        }
    }

    private void serve(String path, byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Test
    public void theSheetsGeneralDownloadDownloadsTheLink() throws Exception {
        byte[] body = "a handed-on link".getBytes();
        serve("/handed.txt", body);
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

    @Test
    public void typedLinksAreDownloadedAndAPhraseRefused() throws Exception {
        byte[] body = "a typed link".getBytes();
        serve("/typed.txt", body);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/typed.txt";
        peers = new BtPeers();
        File seeds = Files.createTempDirectory("seeds").toFile();
        byte[] torrent = peers.torrent(seeds, "trip.bin", Map.of("trip.bin", new byte[40000]));
        Files.write(new File(seeds, "trip.torrent").toPath(), torrent);
        peers.seed(new File(seeds, "trip.torrent"), seeds);
        String magnet = "magnet:?xt=urn:btih:" + BtPeers.infoHash(torrent) + "&tr=" + URLEncoder.encode(peers.announce(), "UTF-8");
        Activity main = DownloadApp.launch();
        // The other test here (run first, by name) started the app in this JVM; a device gives each
        // start a new download core, as this does.
        DownloadDirs.path = null;
        DownloadTaskManager.INSTANCE = DownloadTaskManager.instance = new DownloadTaskManager();
        MainAloneTabActivity tab = BrowserApp.tapIcon(main, false);
        View legend = tab.findViewById(R.id.second_empty_view);

        Dialog phrase = CloudSaveInAppTest.add(legend, "not a link at all");
        DownloadList.waitFor(() -> tab.getString(R.string.toast_please_enter_a_valid_link)
                .contentEquals(((TextView) phrase.findViewById(R.id.toast_text)).getText()));
        assertTrue(phrase.isShowing());
        phrase.dismiss();

        Dialog link = CloudSaveInAppTest.add(legend, url);
        DownloadList.waitFor(() -> !link.isShowing());
        TaskInfo task = DownloadApp.waitFor(url, 8);
        assertEquals("typed.txt", task.getTitle());
        assertArrayEquals(body, Files.readAllBytes(new File(task.getRealLocalFilePath()).toPath()));
        Dialog magnetLink = CloudSaveInAppTest.add(legend, magnet);
        DownloadList.waitFor(() -> !magnetLink.isShowing());
        TaskInfo bt = DownloadApp.waitFor(magnet, 8);
        assertEquals("trip.bin", bt.getTitle());
        assertEquals(40000, new File(bt.getRealLocalFilePath(), "trip.bin").length());
    }
}
