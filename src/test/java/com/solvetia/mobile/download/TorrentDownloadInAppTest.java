package com.solvetia.mobile.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.solvetia.mobile.R;
import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.transport.BtPeers;
import com.solvetia.mobile.transport.DownloadApp;
import com.solvetia.mobile.transport.DownloadList;
import com.solvetia.mobile.transport.download.sub.DLSubTaskListActivity;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;

import app.download2.DownloadTaskManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * .torrent files sent to the app: a broken one is refused, a good one's task downloads the file
 * chosen on its sub-task screen from BitTorrent peers on this machine (BtPeers: a tracker and a
 * seeding client), through the create-task sheet's general download.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class TorrentDownloadInAppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BtPeers peers;

    @After
    public void tearDown() {
        peers.close();
    }

    @Test
    public void aBrokenTorrentIsRefusedAndATorrentDownloadsTheFileChosenOnItsSubTaskScreen() throws Exception {
        peers = new BtPeers();
        byte[] chosen = new byte[32768];
        byte[] other = new byte[20000];
        new Random(3).nextBytes(chosen);
        new Random(4).nextBytes(other);
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("a.bin", chosen);
        files.put("b.bin", other);
        File seeds = folder.newFolder();
        File torrentFile = folder.newFile("holiday.pair.torrent");
        Files.write(torrentFile.toPath(), peers.torrent(seeds, "pair", files));

        // A broken torrent, a harmless mistake, is refused with the parse error and makes no task:
        // its 70,000 bytes need five 16 KiB pieces, and its pieces hold one hash.
        File broken = folder.newFile("broken.torrent");
        Files.write(broken.toPath(), ("d4:infod6:lengthi70000e4:name5:a.bin12:piece lengthi16384e6:pieces20:"
                + "x".repeat(20) + "ee").getBytes(StandardCharsets.US_ASCII));
        Activity sheet = DownloadApp.open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(broken),
                "application/x-bittorrent"), ClipboardUrlActivity.class.getName());
        sheet.findViewById(R.id.general_download).performClick();
        String error = sheet.getString(R.string.download_parse_torrent_error);
        DownloadList.waitFor(() -> ShadowToast.getLatestToast() != null && error.contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title)).getText()));
        DownloadTaskManager.INSTANCE.refreshTasks();
        assertTrue(DownloadTaskManager.INSTANCE.getAllTasks().isEmpty());

        // Opened from outside, the sheet's general download reads the torrent and makes its task.
        sheet = Robolectric.buildActivity(ClipboardUrlActivity.class, DownloadApp.send(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(torrentFile), "application/x-bittorrent"))).setup().get();
        sheet.findViewById(R.id.general_download).performClick();
        String url = "file://" + torrentFile.getAbsolutePath();
        TaskInfo task = DownloadApp.waitFor(url, t -> t.getBTSubTaskInfos().size() == 2);
        assertEquals("pair", task.getTitle());

        // Its row shows the torrent's title. The sub-task screen, started with the intent that the
        // download list builds for a task (a row opens it once the task is done), lists the
        // torrent's files; b.bin is deleted there.
        DownloadList.shownRow("pair");
        Bundle extras = new Bundle();
        extras.putLong("TASK_ID", task.getTaskId());
        extras.putString("TASK_TITLE", task.getTitle());
        Activity screen = Robolectric.buildActivity(DLSubTaskListActivity.class,
                new Intent(sheet, DLSubTaskListActivity.class).putExtras(extras)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        DownloadList.waitFor(() -> StartApp.rowWithText(list, R.id.task_title, "b.bin") != null
                && StartApp.rowWithText(list, R.id.task_title, "a.bin") != null);
        screen.findViewById(R.id.right_1_iv).performClick();
        DownloadList.idle();
        StartApp.rowWithText(list, R.id.task_title, "b.bin").performClick();
        DownloadList.idle();
        screen.findViewById(R.id.bottom_bar).findViewById(R.id.delete_btn).performClick();
        DownloadList.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();
        DownloadApp.waitFor(url, t -> t.getBTSubTaskInfos().size() == 1);

        // Paused, the transfer and its file stop; resumed, it runs again.
        DownloadTaskManager.INSTANCE.pauseTasks(List.of(task.getTaskId()), null);
        DownloadApp.waitFor(url, t -> t.getTaskStatus() == 4 && t.getBTSubTaskInfos().get(0).getTaskStatus() == 4);
        DownloadTaskManager.INSTANCE.resumeTasks(false, Set.of(task.getTaskId()), null);
        DownloadApp.waitFor(url, t -> t.getTaskStatus() == 2 && t.getBTSubTaskInfos().get(0).getTaskStatus() == 2);

        // Then a peer seeds it: only a.bin comes.
        peers.seed(torrentFile, seeds);
        task = DownloadApp.waitFor(url, t -> t.getTaskStatus() == 8);
        BTSubTaskInfo file = task.getBTSubTaskInfos().get(0);
        assertEquals("a.bin", file.getTitle());
        assertEquals(8, file.getTaskStatus());
        assertArrayEquals(chosen, Files.readAllBytes(new File(file.getLocalFileName()).toPath()));
        File skipped = new File(new File(file.getLocalFileName()).getParentFile(), "b.bin");
        assertFalse(skipped.exists() && Arrays.equals(other, Files.readAllBytes(skipped.toPath())));
    }
}
