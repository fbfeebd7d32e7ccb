package com.solvetia.mobile.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solvetia.mobile.R;
import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.transport.BtPeers;
import com.solvetia.mobile.transport.DownloadApp;
import com.solvetia.mobile.transport.DownloadList;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * A magnet link sent to the app: the create-task sheet's general download makes its task, which
 * fetches the torrent from a BitTorrent peer on this machine (BtPeers: a tracker named in the
 * link's tr and a seeding client), then its file.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MagnetDownloadInAppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BtPeers peers;

    @After
    public void tearDown() {
        peers.close();
    }

    @Test
    public void aMagnetLinkFetchesItsTorrentFromPeersThenItsFile() throws Exception {
        peers = new BtPeers();
        byte[] bytes = new byte[50000];
        new Random(7).nextBytes(bytes);
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("holiday.bin", bytes);
        File seeds = folder.newFolder();
        byte[] torrent = peers.torrent(seeds, "holiday.bin", files);
        File torrentFile = new File(seeds, "holiday.torrent");
        Files.write(torrentFile.toPath(), torrent);
        peers.seed(torrentFile, seeds);
        String magnet = "magnet:?xt=urn:btih:" + BtPeers.infoHash(torrent) + "&tr="
                + URLEncoder.encode(peers.announce(), "UTF-8");

        Activity sheet = DownloadApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse(magnet)),
                ClipboardUrlActivity.class.getName());
        sheet.findViewById(R.id.general_download).performClick();
        TaskInfo task = DownloadApp.waitFor(magnet, t -> t.getTaskStatus() == 8);
        assertEquals("holiday.bin", task.getTitle());
        assertEquals(1, task.getBTSubTaskInfos().size());
        BTSubTaskInfo file = task.getBTSubTaskInfos().get(0);
        assertEquals(8, file.getTaskStatus());
        assertArrayEquals(bytes, Files.readAllBytes(new File(file.getLocalFileName()).toPath()));
        // Its row in the download list shows the torrent's title, not the link.
        assertNotNull(DownloadList.shownRow("holiday.bin"));
    }
}
