package app.task4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The photo viewer's save: a background step hands its result on with runNext, and the next step,
 * a main-thread task that overrides onComplete, gets it on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainThreadTaskRunnerTest {

    @Test
    public void aBackgroundResultReachesTheNextTasksOnCompleteOnTheMainThread() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask<Object>() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object arg) {
                runner.runNext(Boolean.TRUE);
            }
        });
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask<Object>() {
            @Override
            public void onComplete(MainThreadTaskRunner runner, Object saved) {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                result.set(saved);
            }
        });
        runner.runNext(null);
        for (int i = 0; i < 200 && onMain.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(onMain.get());
        assertEquals(Boolean.TRUE, result.get());
    }
}
