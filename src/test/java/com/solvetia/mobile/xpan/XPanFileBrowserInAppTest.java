package com.solvetia.mobile.xpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drive's file browser by taps: the folder the drive API lists shows in the drive's order
 * (folders first, then the newest); the sort row's menu re-sorts it; a file's sheet deletes it
 * after the confirmation (it goes to the trash and leaves the list); a tap on a folder opens its
 * files on a page of its own.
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

    /** The browser page that the last tap started, once it shows at least count files. */
    static XPanFilesView filesShown(Activity page, int count) throws Exception {
        XPanFileNavigateView navigate = page.findViewById(R.id.xpan_navigate_view);
        DriveServer.idleUntil(() -> navigate.getCurrentView().getFiles().size() >= count
                && navigate.getCurrentView().recyclerView.getRecyclerView().getChildCount() > count);
        return navigate.getCurrentView();
    }

    static RecyclerView rows(XPanFilesView view) {
        return view.recyclerView.getRecyclerView();
    }

    @Test
    public void listsSortsDeletesAndOpensAFolderByTaps() throws Exception {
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

        // The sort row above the files opens the sort menu; its choice re-sorts the folder.
        browser.findViewById(R.id.layout).performClick();
        DriveServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.order_by_name_asc).performClick();
        DriveServer.idleUntil(() -> shown(rootView).equals(Arrays.asList("movies", "a.mp4", "b.mp4")));
        assertEquals(Arrays.asList("movies", "a.mp4", "b.mp4"), shown(rootView));
        assertEquals(browser.getString(R.string.xpan_sort_name_asc), ((TextView) browser.findViewById(R.id.name)).getText().toString());

        // The file's sheet: delete, then the confirmation's delete.
        DriveServer.rowWithText(rows(rootView), R.id.file_name_tv, "a.mp4").findViewById(R.id.file_more_action_iv).performClick();
        DriveServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.file_delete) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", ((TextView) sheet.findViewById(R.id.tv_file_name)).getText().toString());
        server.replies.put("/drive/v1/files?parent_id=&", new JSONObject().put("files", new JSONArray()
                .put(file("d", "", "movies", true, "2024-01-01")).put(file("b", "", "b.mp4", false, "2024-01-03"))).toString());
        sheet.findViewById(R.id.file_delete).performClick();
        DriveServer.idleUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();
        DriveServer.idleUntil(() -> shown(rootView).equals(Arrays.asList("movies", "b.mp4")));
        assertEquals(Arrays.asList("movies", "b.mp4"), shown(rootView));
        assertTrue(server.requests.toString(), server.requests.contains("POST /drive/v1/files:batchTrash {\"ids\":[\"a\"],\"space\":\"\"}"));

        DriveServer.rowWithText(rows(rootView), R.id.file_name_tv, "movies").performClick();
        Activity folder = Robolectric.buildActivity(XPanFileBrowserActivity.class,
                DriveServer.started(XPanFileBrowserActivity.class)).setup().get();
        XPanFilesView folderView = filesShown(folder, 1);
        assertEquals("d", folderView.getBindFile().getId());
        assertEquals(Arrays.asList("inner.mkv"), shown(folderView));
    }
}
