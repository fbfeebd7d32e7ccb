package app.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resource.OfflineTask;

/** The offline tasks' local store: what a sync adds, changes and removes, and who is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncManagerTest {
    private SyncManager manager;

    @Before
    public void setUp() {
        XpanContext.appContext = RuntimeEnvironment.getApplication();
        manager = new SyncManager();
    }

    static OfflineTask task(String id, String phase, int progress) {
        OfflineTask task = new OfflineTask();
        task.taskId = id;
        task.userId = "u";
        task.phase = phase;
        task.progress = progress;
        task.taskName = id + ".mp4";
        task.taskType = "offline";
        return task;
    }

    @Test
    public void aSyncSortsTasksIntoAddedChangedAndRemoved() {
        Map<String, OfflineTask> added = new HashMap<>();
        Map<String, OfflineTask> modified = new HashMap<>();
        Map<String, OfflineTask> removed = new HashMap<>();
        SyncManager.updateResults(manager, "u", Arrays.asList(task("t1", "PHASE_TYPE_RUNNING", 10), task("t2", "PHASE_TYPE_PENDING", 0)),
                removed, modified, added);
        assertEquals(2, added.size());
        assertTrue(modified.isEmpty() && removed.isEmpty());

        added.clear();
        // t1 finished, t2 is unchanged, t3 is new; a sync of the whole list also drops what it lacks.
        SyncManager.updateResults(manager, "u", Arrays.asList(task("t1", "PHASE_TYPE_COMPLETE", 10000), task("t3", "PHASE_TYPE_ERROR", 0)),
                removed, modified, added);
        assertEquals(Collections.singleton("t3"), added.keySet());
        assertEquals(Collections.singleton("t1"), modified.keySet());
        assertEquals(Collections.singleton("t2"), removed.keySet());
        assertNull(manager.queryTask("task_id=?", new String[]{"t2"}));
        OfflineTask stored = manager.queryTask("task_id=?", new String[]{"t1"});
        assertEquals("PHASE_TYPE_COMPLETE", stored.phase);
        assertEquals("t1.mp4", stored.taskName);

        // The tasks still to poll: neither complete nor failed.
        SyncManager.updateTaskStatus(manager, 1, task("t4", "PHASE_TYPE_RUNNING", 50));
        QueryBuilder unfinished = new QueryBuilder();
        unfinished.andWhere(5, "phase", "PHASE_TYPE_COMPLETE");
        unfinished.andWhere(5, "phase", "PHASE_TYPE_ERROR");
        List<OfflineTask> running = manager.queryTasks(OfflineTask.getRootInstance().taskId, unfinished);
        assertEquals(1, running.size());
        assertEquals("t4", running.get(0).taskId);
    }

    @Test
    public void listenersOfTheTaskTheRootAndTheUserAreTold() {
        final List<String> heard = new ArrayList<>();
        // The cloud save list listens under onTaskEvent, the other listeners under onEvent.
        SyncManager.SyncListener root = new SyncManager.SyncListener() {
            @Override
            public void onTaskEvent(int event, OfflineTask task) {
                heard.add("root " + event + " " + task.taskId);
            }
        };
        SyncManager.SyncListener own = new SyncManager.SyncListener() {
            @Override
            public void onEvent(int event, OfflineTask task) {
                heard.add("own " + event + " " + task.taskId);
            }
        };
        manager.subscribe("", root);
        manager.watchProgress("t1", own);
        SyncManager.updateTaskStatus(manager, 1, task("t1", "PHASE_TYPE_RUNNING", 0));
        manager.removeTaskListener("t1", own);
        SyncManager.updateTaskStatus(manager, 2, task("t1", "PHASE_TYPE_COMPLETE", 10000));
        assertEquals(Arrays.asList("own 1 t1", "root 1 t1", "root 2 t1"), heard);
        assertNull(manager.queryTask("task_id=?", new String[]{"t1"}));
    }
}
