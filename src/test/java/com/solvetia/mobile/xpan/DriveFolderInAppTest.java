package com.solvetia.mobile.xpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.drive.ResultListenerAdapter;
import app.resource.FilterCriteria;
import app.resource.OfflineTask;
import server.AppServer;
import xpan.file.XPanTmInitializer;

/**
 * The drive of the app's servers (stubs/server) as the app's cloud save uses it: a link saved to
 * the drive is downloaded into the user's folder of this machine by the server, and the cloud-save
 * list shows its task complete until it is deleted.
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
    }
}
