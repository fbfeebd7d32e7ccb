package com.solvetia.mobile.xpan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel;
import com.solvetia.mobile.R;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;
import com.solvetia.mobile.xpan.widget.XPanFilesView;
import com.wellenix.xpan.bean.XFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.account.AccountUtil;
import app.drive.ResultListenerAdapter;
import app.resource.FilterCriteria;
import app.resource.OfflineTask;
import cloud.welsalia.sdk.XbaseApiClient;
import server.AppServer;
import xpan.file.XPanTmInitializer;

/**
 * The drive of the app's servers (stubs/server) as the app reads it: what lies in the user's folder
 * of this machine is listed, folder by folder; a link saved to the drive is downloaded into the
 * folder by the server, and the cloud-save list shows its task complete until it is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DriveFolderInAppTest {
    /** One server for the class: the drive keeps the address it reads first for the process. */
    private static AppServer server;

    @After
    public void signOut() {
        XbaseApiClient.getInstance().signOut(null);
    }

    /** The app started against the servers, with the account signed in. */
    private static Activity startSignedIn(String address, String password) throws Exception {
        if (server == null) {
            server = AppServer.start(Paths.get("stubs/server"), Files.createTempDirectory("server"));
            System.setProperty("solvetia.api.base", server.base());
        }
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        XbaseApiClient.getInstance().signInByByUserNameAndPassword(address, password, "", null);
        StartApp.idleUntil(AccountUtil::isOnline);
        return main;
    }

    @Test
    public void theFilesOfTheUsersFolderAreListed() throws Exception {
        Activity main = startSignedIn("ada@example.com", "lovelace");
        Path folder = Files.createDirectories(server.driveOf("ada@example.com").resolve("films"));
        Files.write(folder.resolve("inner.mkv"), new byte[10]);
        Files.write(server.driveOf("ada@example.com").resolve("notes.txt"), new byte[5]);

        XPanFileBrowserActivity.ActivityLauncher.start(main, "", "");
        Activity browser = Robolectric.buildActivity(XPanFileBrowserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("films", "notes.txt"), shown(browser, 2));

        XPanFilesView rootView = ((XPanFileNavigateView) browser.findViewById(R.id.xpan_navigate_view)).getCurrentView();
        rootView.onFileClicked(rootView.getFiles().get(0));
        Activity films = Robolectric.buildActivity(XPanFileBrowserActivity.class,
                shadowOf(browser).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("inner.mkv"), shown(films, 1));
    }

    /** The names that the browser page shows, once it shows count files. */
    static List<String> shown(Activity page, int count) throws InterruptedException {
        XPanFileNavigateView navigate = page.findViewById(R.id.xpan_navigate_view);
        StartApp.idleUntil(() -> navigate.getCurrentView().getFiles().size() >= count);
        List<String> names = new ArrayList<>();
        for (XFile file : navigate.getCurrentView().getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void aSavedLinkIsDownloadedIntoTheFolder() throws Exception {
        Activity main = startSignedIn("alan@example.com", "turing");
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
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/global-config.json")),
                Files.readAllBytes(server.driveOf("alan@example.com").resolve("global")));

        // Deleted from the list (its file kept): the drive's client posts the task list's DELETE.
        viewModel.deleteTasks(Collections.singletonList(viewModel.getUiState().getValue().getCompleteList().get(0).getTaskId()), false);
        StartApp.idleUntil(() -> viewModel.getUiState().getValue().getCompleteList().isEmpty());
        assertEquals(0, viewModel.getUiState().getValue().getCompleteList().size());
        assertTrue(Files.exists(server.driveOf("alan@example.com").resolve("global")));
    }
}
