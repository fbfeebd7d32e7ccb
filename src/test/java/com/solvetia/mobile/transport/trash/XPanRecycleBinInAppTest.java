package com.solvetia.mobile.transport.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.xpan.DriveServer;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;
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
import org.robolectric.shadows.ShadowDialog;

import cloud.welsalia.sdk.XbaseApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recycle bin, opened from the user centre's trash row: the drive's trashed files show, the
 * last deleted first; a file's sheet restores it, or deletes it for good, through the drive API,
 * and it leaves the bin.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class XPanRecycleBinInAppTest {
    private DriveServer server;

    @After
    public void stop() {
        XbaseApiClient.getInstance().signOut(null);
        server.close();
        System.clearProperty("solvetia.api.base");
    }

    static JSONObject trashed(String id, String name, String deleted) throws Exception {
        return new JSONObject().put("id", id).put("parent_id", "p").put("name", name).put("kind", "drive#file")
                .put("trashed", true).put("delete_time", deleted).put("created_time", "2024-01-01");
    }

    static List<String> shown(XPanFileNavigateView navigate) {
        List<String> names = new ArrayList<>();
        for (XFile file : navigate.getCurrentView().getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    /** Taps the more icon of the file's row and returns the sheet it opens. */
    static Dialog sheetOf(XPanFileNavigateView navigate, String name) throws Exception {
        RecyclerView rows = navigate.getCurrentView().recyclerView.getRecyclerView();
        DriveServer.idleUntil(() -> DriveServer.rowWithText(rows, R.id.file_name_tv, name) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        DriveServer.rowWithText(rows, R.id.file_name_tv, name).findViewById(R.id.file_more_action_iv).performClick();
        DriveServer.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void restoresOneTrashedFileAndDeletesAnotherForGood() throws Exception {
        server = DriveServer.start();
        server.replies.put("/v1/user/me", "{\"sub\":\"42\",\"name\":\"Ada\"}");
        server.replies.put("/drive/v1/files?parent_id=&", new JSONObject().put("files", new JSONArray()
                .put(trashed("x1", "old.txt", "2024-02-01")).put(trashed("x2", "new.mp4", "2024-03-01"))).toString());
        MainActivity main = (MainActivity) StartApp.launch("com.solvetia.mobile.main.MainActivity");
        server.signInToTheAccount();

        RecyclerView centre = DriveServer.openUserCenter(main);
        String trashRow = main.getString(R.string.user_trash);
        DriveServer.idleUntil(() -> DriveServer.rowWithText(centre, R.id.tool_text, trashRow) != null);
        DriveServer.rowWithText(centre, R.id.tool_text, trashRow).performClick();
        XPanRecycleBinActivity bin = Robolectric.buildActivity(XPanRecycleBinActivity.class,
                DriveServer.started(XPanRecycleBinActivity.class)).setup().get();
        XPanFileNavigateView navigate = bin.findViewById(R.id.navigate_view);
        DriveServer.idleUntil(() -> navigate.getCurrentView().getFiles().size() == 2);
        assertEquals(Arrays.asList("new.mp4", "old.txt"), shown(navigate));
        // The bin asks the drive for the trashed files only.
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(request -> request.startsWith("GET /drive/v1/files?parent_id=&")
                && request.contains("filters=" + Uri.encode("{\"trashed\":{\"eq\":true}}"))));

        // Restored: the bin then lists what the drive still holds in its trash.
        Dialog sheet = sheetOf(navigate, "old.txt");
        server.replies.put("/drive/v1/files?parent_id=&", new JSONObject().put("files", new JSONArray()
                .put(trashed("x2", "new.mp4", "2024-03-01"))).toString());
        sheet.findViewById(R.id.file_restore).performClick();
        DriveServer.idleUntil(() -> shown(navigate).equals(Arrays.asList("new.mp4")));
        assertEquals(Arrays.asList("new.mp4"), shown(navigate));
        assertTrue(server.requests.toString(), server.requests.contains("POST /drive/v1/files:batchUntrash {\"ids\":[\"x1\"]}"));

        // Deleted for good: it leaves the bin.
        sheet = sheetOf(navigate, "new.mp4");
        assertEquals(main.getString(R.string.permanently_delete), ((TextView) sheet.findViewById(R.id.file_delete)).getText().toString());
        server.replies.put("/drive/v1/files?parent_id=&", "{\"files\":[]}");
        sheet.findViewById(R.id.file_delete).performClick();
        DriveServer.idleUntil(() -> navigate.getCurrentView().getFiles().isEmpty());
        assertTrue(server.requests.toString(), server.requests.contains("POST /drive/v1/files:batchDelete {\"ids\":[\"x2\"],\"space\":\"\"}"));
        assertEquals(Arrays.asList(), shown(navigate));
    }
}
