package com.solvetia.mobile.xpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.download.TaskStateListener;
import app.download2.DownloadTaskManager;
import app.drive.ResultListenerAdapter;
import app.resource.FilterCriteria;
import app.resource.OfflineTask;
import com.wellenix.downloader.download.data.TaskInfo;
import pan.speedlimit.PanSpeedLimiter;
import server.AppServer;
import xpan.file.DownloadStarter;
import xpan.file.DriveManager;
import xpan.file.XPanTmInitializer;

/**
 * The drive of the app's servers (stubs/server) as the app's cloud save uses it: a link saved to
 * the drive is downloaded into the user's folder of this machine by the server, and the cloud-save
 * list shows its task complete until it is deleted. A drive folder whose two sub-folders hold a
 * file of one name is downloaded as a group: each sub-task takes its own file's id, and the
 * speed limiter lists them as the drive's tasks.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DriveFolderInAppTest {

    @Test
    public void aSavedLinkIsDownloadedIntoTheFolder() throws Exception {
        Activity main = StartApp.launchSignedIn("com.solvetia.mobile.main.MainActivity", "alan@example.com", "turing");
        AppServer server = StartApp.servers;
        // The cloud-save list, open as the link is saved.
        ZenvaDexViewModel viewModel = new ViewModelProvider((MainActivity) main).get(ZenvaDexViewModel.class);
        viewModel.fetchZenvaDexList(OfflineTask.root().getId(), false);
        FilterCriteria link = new FilterCriteria();
        link.label = server.base() + "/config/global";
        link.alias = "";
        XPanTmInitializer.getXPanTm().createFiles("", "", Collections.singletonList(link), new ResultListenerAdapter<Object, Object>() {
        });

        StartApp.idleUntil(() -> viewModel.getUiState().getValue().getCompleteList().size() == 1);
        assertEquals("global", viewModel.getUiState().getValue().getCompleteList().get(0).getFileName());
        // The served config: its {base} made the server's address.
        assertEquals(Files.readString(Paths.get("stubs/server/global-config.json")).replace("{base}", server.base()),
                Files.readString(server.driveOf("alan@example.com").resolve("global")));

        // Deleted from the list (its file kept): the drive's client posts the task list's DELETE.
        viewModel.deleteTasks(Collections.singletonList(viewModel.getUiState().getValue().getCompleteList().get(0).getTaskId()), false);
        StartApp.idleUntil(() -> viewModel.getUiState().getValue().getCompleteList().isEmpty());
        assertEquals(0, viewModel.getUiState().getValue().getCompleteList().size());
        assertTrue(Files.exists(server.driveOf("alan@example.com").resolve("global")));

        Path drive = server.driveOf("alan@example.com");
        for (String folder : new String[]{"twins/a", "twins/b"}) {
            Files.createDirectories(drive.resolve(folder));
            Files.write(drive.resolve(folder + "/v.txt"), folder.getBytes());
        }
        for (String folder : new String[]{"", "twins", "twins/a", "twins/b"}) {
            DriveManager.getRepository().startSync("", AppServer.idOf(Paths.get(folder)), 32);
            StartApp.idleUntil(() -> !DriveManager.getRepository().listFiles(null, AppServer.idOf(Paths.get(folder)), 0, null, false, null).isEmpty());
        }
        TaskInfo[] group = new TaskInfo[1];
        DownloadStarter.startDownload(DriveManager.getRepository().getFile(AppServer.idOf(Paths.get("twins")), 2), true, "", "", new TaskStateListener() {
            public void onProgressChanged(TaskInfo task, int progress, int progressChanged) {
            }

            public void onStatusChanged(TaskInfo task, int currentStatus, int previousTaskStatus) {
                group[0] = task;
            }
        });
        Set<String> expected = Set.of(AppServer.idOf(Paths.get("twins/a/v.txt")), AppServer.idOf(Paths.get("twins/b/v.txt")));
        Set<String> fileIds = new HashSet<>();
        StartApp.idleUntil(() -> {
            fileIds.clear();
            if (group[0] != null) {
                DownloadTaskManager.INSTANCE.getChildTasks(group[0].getTaskId()).forEach(sub -> fileIds.add(sub.getXFileId()));
            }
            return fileIds.equals(expected);
        });
        assertEquals(expected, fileIds);
        Set<String> panFileIds = new HashSet<>();
        PanSpeedLimiter.getPanTasks().forEach(task -> panFileIds.add(task.getXFileId()));
        assertTrue(panFileIds.toString(), panFileIds.containsAll(expected));
    }
}
