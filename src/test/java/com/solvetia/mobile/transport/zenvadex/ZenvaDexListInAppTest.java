package com.solvetia.mobile.transport.zenvadex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.transport.zenvadex.sub.ZenvaDexSubTaskListActivity;
import com.solvetia.mobile.xpan.DriveServer;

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

import app.resource.OfflineTask;
import app.zenvadex.ZenvaDexItemUiState;
import app.zenvadex.ZenvaDexListUiState;

/**
 * The cloud-save list: the user's offline tasks, as the drive API lists them, are sorted by their
 * state (saving, failed, complete) into the page's sections, and a restored highlight finds its row.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ZenvaDexListInAppTest {
    private DriveServer server;

    @After
    public void stop() {
        server.close();
    }

    static JSONObject task(String id, String phase, String fileName) throws Exception {
        return new JSONObject().put("id", id).put("kind", "drive#task").put("type", "offline").put("phase", phase)
                .put("name", fileName).put("file_id", "f" + id).put("file_name", fileName).put("file_size", 2048)
                .put("reference_resource", new JSONObject().put("kind", "drive#file").put("id", "f" + id).put("name", fileName)
                        .put("created_time", "2024-01-01T10:00:00.000+08:00"));
    }

    static List<String> names(List<ZenvaDexItemUiState> items) {
        List<String> names = new ArrayList<>();
        for (ZenvaDexItemUiState item : items) {
            names.add(item.getFileName());
        }
        return names;
    }

    @Test
    public void theTasksShowByTheirState() throws Exception {
        server = DriveServer.start();
        // Two pages: the sync reads on while the server names a next page.
        server.replies.put("/drive/v1/tasks?with=reference_resource&page_token=&", new JSONObject().put("tasks", new JSONArray()
                .put(task("t1", "PHASE_TYPE_COMPLETE", "done.mp4")).put(task("t2", "PHASE_TYPE_ERROR", "broken.mp4")))
                .put("next_page_token", "p2").toString());
        server.replies.put("/drive/v1/tasks?with=reference_resource&page_token=p2&", new JSONObject().put("tasks", new JSONArray()
                .put(task("t3", "PHASE_TYPE_RUNNING", "coming.mp4"))).put("next_page_token", "").toString());
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        DriveServer.signIn();

        // The cloud-save page's view model, as Hilt gives it to the page, loads the top-level list
        // as the page does when it shows (the page itself sits in TransFragment, which nothing
        // creates).
        ZenvaDexViewModel viewModel = new ViewModelProvider((MainActivity) main).get(ZenvaDexViewModel.class);
        viewModel.fetchZenvaDexList(OfflineTask.root().getId(), false);
        StartApp.idleUntil(() -> viewModel.getUiState().getValue().getSavingList().size() == 1);
        ZenvaDexListUiState state = viewModel.getUiState().getValue();
        assertEquals(Arrays.asList("coming.mp4"), names(state.getSavingList()));
        assertEquals(Arrays.asList("broken.mp4"), names(state.getFailList()));
        assertEquals(Arrays.asList("done.mp4"), names(state.getCompleteList()));

        // The page restored with the failed task highlighted: its position is that task's row,
        // below the saving section and the empty row after it.
        ZenvaDexFragment page = new ZenvaDexFragment();
        ((MainActivity) main).getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        StartApp.idleUntil(() -> !viewModel.getUiState().getValue().getLoading() && page.mAdapter.getItemCount() > 0);
        Bundle restored = new Bundle();
        restored.putString("HIGH_LIGHT_X_TASK_ID", state.getFailList().get(0).getTaskId());
        page.applyPendingState(restored);
        ZenvaDexItemUiState highlighted = page.mAdapter.getItem(viewModel.getUiState().getValue().getHighLightPosition());
        assertEquals("broken.mp4", highlighted.getFileName());
    }

    @Test
    public void aTasksFilesShowByTheirStateOnItsOwnPage() throws Exception {
        server = DriveServer.start();
        server.replies.put("/drive/v1/task/bt/statuses?", new JSONObject().put("statuses", new JSONArray()
                .put(task("s1", "PHASE_TYPE_COMPLETE", "one.mp4")).put(task("s2", "PHASE_TYPE_RUNNING", "two.mp4"))
                .put(task("s3", "PHASE_TYPE_ERROR", "three.mp4"))
                .put(task("s4", "PHASE_TYPE_ERROR", "ad.mp4").put("params", new JSONObject().put("error_detail", "file_maybe_ads"))))
                .toString());
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        DriveServer.signIn();

        // As the cloud-save page opens a task with files (TaskSelectCollector).
        Intent intent = new Intent(main, ZenvaDexSubTaskListActivity.class).putExtra("TASK_ID", "bt").putExtra("TASK_TITLE", "bt");
        ZenvaDexSubTaskListActivity page = Robolectric.buildActivity(ZenvaDexSubTaskListActivity.class, intent).setup().get();
        StartApp.idleUntil(() -> !page.getViewModel().getUiState().getValue().getLoading());
        ZenvaDexListUiState state = page.getViewModel().getUiState().getValue();
        assertEquals(Arrays.asList("one.mp4"), names(state.getCompleteList()));
        assertEquals(Arrays.asList("two.mp4"), names(state.getSavingList()));
        assertEquals(Arrays.asList("three.mp4"), names(state.getFailList()));
        // A file the server holds for an ad is not failed: it waits to be saved.
        assertEquals(Arrays.asList("ad.mp4"), names(state.getUnSavingList()));
    }
}
