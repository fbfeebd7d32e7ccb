package com.solvetia.mobile.xpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;
import com.solvetia.mobile.xpan.widget.XPanFilesView;
import com.wellenix.xpan.bean.XFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xpan.file.DriveManager;

/**
 * The drive's file browser: the folder the drive API lists shows in the drive's order (folders
 * first, then the newest, or as the sort menu chooses), and a tap on a folder opens its files on a
 * page of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class XPanFileBrowserInAppTest {
    private DriveServer server;

    @After
    public void stop() {
        server.close();
    }

    static JSONObject file(String id, String parent, String name, boolean folder, String created) throws Exception {
        return new JSONObject().put("id", id).put("parent_id", parent).put("name", name)
                .put("kind", folder ? "drive#folder" : "drive#file").put("created_time", created)
                .put("phase", "PHASE_TYPE_COMPLETE");
    }

    static List<String> shown(XPanFilesView view) {
        List<String> names = new ArrayList<>();
        for (XFile file : view.getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    static XPanFilesView filesShown(Activity page, int count) throws Exception {
        XPanFileNavigateView navigate = page.findViewById(R.id.xpan_navigate_view);
        DriveServer.idleUntil(() -> navigate.getCurrentView().getFiles().size() >= count);
        return navigate.getCurrentView();
    }

    @Test
    public void listsTheFolderAndOpensASubfolder() throws Exception {
        server = DriveServer.start();
        server.replies.put("/drive/v1/files?parent_id=&", new JSONObject().put("files", new JSONArray()
                .put(file("a", "", "a.mp4", false, "2024-01-02")).put(file("d", "", "movies", true, "2024-01-01"))
                .put(file("b", "", "b.mp4", false, "2024-01-03"))).toString());
        server.replies.put("/drive/v1/files?parent_id=d&", new JSONObject().put("files", new JSONArray()
                .put(file("m", "d", "inner.mkv", false, "2024-01-04"))).toString());
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        DriveServer.signIn();

        XPanFileBrowserActivity.ActivityLauncher.start(main, "", "");
        Activity browser = Robolectric.buildActivity(XPanFileBrowserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        XPanFilesView rootView = filesShown(browser, 3);
        assertEquals(Arrays.asList("movies", "b.mp4", "a.mp4"), shown(rootView));
        // The sort menu's choice re-sorts the folder shown.
        DriveManager.setSortOrder(DriveManager.sortByNameAsc);
        DriveServer.idleUntil(() -> shown(rootView).equals(Arrays.asList("movies", "a.mp4", "b.mp4")));
        assertEquals(Arrays.asList("movies", "a.mp4", "b.mp4"), shown(rootView));

        rootView.onFileClicked(rootView.getFiles().get(0));
        Activity folder = Robolectric.buildActivity(XPanFileBrowserActivity.class,
                shadowOf(browser).getNextStartedActivity()).setup().get();
        XPanFilesView folderView = filesShown(folder, 1);
        assertEquals("d", folderView.getBindFile().getId());
        assertEquals(Arrays.asList("inner.mkv"), shown(folderView));
    }
}
