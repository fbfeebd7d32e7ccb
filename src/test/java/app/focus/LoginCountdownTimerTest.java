package app.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext;
import app.util.MmkvPrefs;

/**
 * The login screen's resend countdown: the timer reports whole seconds left to the screen's
 * listener, then its finish, and clears the shared state and the saved end time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginCountdownTimerTest {

    @Test
    public void countsDownInSecondsThenFinishesAndClearsTheSavedEnd() {
        AppContext.context = RuntimeEnvironment.getApplication();
        MmkvPrefs.getMmkv().encode("key_time", System.currentTimeMillis() + 3000L);
        List<Long> ticks = new ArrayList<>();
        boolean[] finished = {false};
        CountdownState.INSTANCE.setListener(new CountdownState.TickListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onTick(long currentSeconds) {
                ticks.add(currentSeconds);
            }
        });
        LoginCountdownTimer timer = new LoginCountdownTimer(3000L);
        CountdownState.INSTANCE.setTimer(timer);
        timer.start();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(3L, (long) ticks.get(0));
        assertTrue(ticks.contains(1L));
        assertTrue(finished[0]);
        assertNull(CountdownState.INSTANCE.getListener());
        assertEquals(0L, CountdownState.INSTANCE.getRemainingTime());
        assertEquals(0L, MmkvPrefs.getMmkv().decodeLong("key_time"));
    }
}
