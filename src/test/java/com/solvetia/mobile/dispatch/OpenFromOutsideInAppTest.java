package com.solvetia.mobile.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.solvetia.mobile.R;
import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.transport.DownloadApp;
import com.wellenix.browser.XLBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Links and files sent to the app from outside, as Android sends them: each intent goes to the
 * activity that the manifest resolves it to, which hands it on to MainActivity; a web link opens in
 * the browser, a magnet and a .torrent file open the create-task sheet, whose general download
 * makes their task.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class OpenFromOutsideInAppTest {
    private Application app;

    @Test
    public void linksMagnetsAndTorrentsFromOutsideReachTheirScreens() throws Exception {
        String base = "http://127.0.0.1:8123";
        // The first magnet starts the app: the manifest gives it to LinkDLBtFileExplorerActivity.
        String magnet1 = "magnet:?xt=urn:btih:" + "1".repeat(40) + "&dn=first";
        Activity sheet = DownloadApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse(magnet1)),
                ClipboardUrlActivity.class.getName());
        app = sheet.getApplication();
        assertEquals(magnet1, sheet.getIntent().getStringExtra("TASK_URL"));
        sheet.findViewById(R.id.general_download).performClick();
        assertEquals(magnet1, DownloadApp.waitFor(magnet1, t -> true).getUrl());

        // With the app running, MainActivity (singleTask) gets the next ones as new intents.
        String magnet2 = "magnet:?xt=urn:btih:" + "2".repeat(40) + "&dn=second";
        assertEquals(magnet2, DownloadApp.send(new Intent(Intent.ACTION_VIEW, Uri.parse(magnet2))).getStringExtra("TASK_URL"));

        // Two .torrent files, opened with and without their type.
        File torrent1 = torrent("one.torrent", "one.txt");
        Intent intent = DownloadApp.send(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(torrent1), "application/x-bittorrent"));
        assertEquals(Uri.fromFile(torrent1).toString(), intent.getStringExtra("TASK_URL"));
        sheet = Robolectric.buildActivity(ClipboardUrlActivity.class, intent).setup().get();
        sheet.findViewById(R.id.general_download).performClick();
        // Its BT task lists the torrent's file.
        DownloadApp.waitFor(Uri.fromFile(torrent1).toString(),
                t -> "one.txt".equals(t.getTitle()) && t.getBTSubTaskInfos().size() == 1);
        File torrent2 = torrent("two.torrent", "two.txt");
        assertEquals(Uri.fromFile(torrent2).toString(),
                DownloadApp.send(new Intent(Intent.ACTION_VIEW, Uri.fromFile(torrent2))).getStringExtra("TASK_URL"));

        // Web links, viewed or shared as text, open in the browser.
        intent = DownloadApp.send(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/page.html")));
        assertEquals(XLBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "/page.html", intent.getStringExtra("param.url"));
        intent = DownloadApp.send(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "have a look: " + base + "/clip.mp4"));
        assertEquals(base + "/clip.mp4", intent.getStringExtra("param.url"));

        // Shared text that holds no link is searched for in the browser.
        intent = DownloadApp.send(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "cat videos"));
        assertEquals(XLBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("param.url"));
    }

    /** A single-file .torrent in the app's files, describing a file of the given name. */
    private File torrent(String fileName, String name) throws Exception {
        File file = new File(app.getFilesDir(), fileName);
        String info = "d6:lengthi5e4:name" + name.length() + ":" + name + "12:piece lengthi16384e6:pieces20:"
                + "p".repeat(20) + "e";
        Files.write(file.toPath(), ("d4:info" + info + "e").getBytes(StandardCharsets.US_ASCII));
        return file;
    }
}
