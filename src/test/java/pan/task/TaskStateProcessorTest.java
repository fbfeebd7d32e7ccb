package pan.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.download.TaskListener;

import com.wellenix.downloader.download.data.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** What the state processor tells the task listeners (the notification's tracker among them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskStateProcessorTest {

    @Test
    public void aTaskObjectReplacedInTheStoreReachesTheListeners() {
        TaskStateProcessor processor = new TaskStateProcessor();
        List<TaskInfo> added = new ArrayList<>();
        List<TaskInfo> updated = new ArrayList<>();
        processor.listeners.add(new TaskListener() {
            @Override
            public void onTasksAdded(Collection<TaskInfo> tasks) {
                added.addAll(tasks);
            }

            @Override
            public void onTasksUpdated(Collection<TaskInfo> tasks) {
                updated.addAll(tasks);
            }
        });
        processor.process(new ArrayList<>());
        TaskInfo loaded = task(1);
        processor.process(List.of(loaded));
        // The task creator's own object takes the loaded one's place, with the same status.
        TaskInfo created = task(1);
        processor.process(List.of(created));
        processor.process(List.of(created));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(loaded), added);
        assertEquals(1, updated.size());
        assertSame(created, updated.get(0));
    }

    private static TaskInfo task(long id) {
        TaskInfo task = new TaskInfo();
        task.setTaskId(id);
        task.setTaskStatus(2);
        return task;
    }
}
