package com.solvetia.mobile.transport.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recycle bin: the drive's trashed files show, the last deleted first; the chosen ones are
 * restored, or deleted for good, through the drive API, and leave the bin.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class XPanRecycleBinInAppTest {
    private DriveServer server;

    @After
    public void stop() {
        server.close();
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

    @Test
    public void listsTheTrashThenRestoresAndDeletesTheChosenFiles() throws Exception {
        server = DriveServer.start();
        server.replies.put("/drive/v1/files?parent_id=&", new JSONObject().put("files", new JSONArray()
                .put(trashed("x1", "old.txt", "2024-02-01")).put(trashed("x2", "new.mp4", "2024-03-01"))).toString());
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        DriveServer.signIn();

        // As the more panel opens it.
        XPanRecycleBinActivity bin = Robolectric.buildActivity(XPanRecycleBinActivity.class,
                new Intent(main, XPanRecycleBinActivity.class)).setup().get();
        XPanFileNavigateView navigate = bin.findViewById(R.id.navigate_view);
        DriveServer.idleUntil(() -> navigate.getCurrentView().getFiles().size() == 2);
        assertEquals(Arrays.asList("new.mp4", "old.txt"), shown(navigate));
        // The bin asks the drive for the trashed files only.
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(request -> request.startsWith("GET /drive/v1/files?parent_id=&")
                && request.contains("filters=" + Uri.encode("{\"trashed\":{\"eq\":true}}"))));

        // Restored: the bin then lists what the drive still holds in its trash.
        server.replies.put("/drive/v1/files?parent_id=&", new JSONObject().put("files", new JSONArray()
                .put(trashed("x3", "gone.avi", "2024-04-01"))).toString());
        CloudTrashFragment trash = (CloudTrashFragment) bin.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        trash.setChoiceMode(true);
        trash.selectAll(true);
        bin.findViewById(R.id.undelete_btn).performClick();
        DriveServer.idleUntil(() -> shown(navigate).equals(Arrays.asList("gone.avi")));
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(request ->
                request.startsWith("POST /drive/v1/files:batchUntrash ") && request.contains("\"x2\"") && request.contains("\"x1\"")));
        assertEquals(Arrays.asList("gone.avi"), shown(navigate));

        // Deleted for good: it leaves the bin.
        server.replies.put("/drive/v1/files?parent_id=&", "{\"files\":[]}");
        trash.setChoiceMode(true);
        trash.selectAll(true);
        bin.findViewById(R.id.delete_btn).performClick();
        DriveServer.idleUntil(() -> navigate.getCurrentView().getFiles().isEmpty());
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(request ->
                request.startsWith("POST /drive/v1/files:batchDelete ") && request.contains("\"x3\"")));
        assertEquals(Arrays.asList(), shown(navigate));
    }
}
