package insets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import com.wellenix.downloader.search.ui.search.KeyboardChangeMonitor;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search page learns the keyboard's height from the window's IME inset, once per change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WindowInsetsListenerTest {

    @Test
    public void theKeyboardHeightReachesTheMonitorsListenerOncePerChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        KeyboardChangeMonitor monitor = new KeyboardChangeMonitor(activity, decor);
        List<Integer> heights = new ArrayList<>();
        monitor.keyboardListener = (height, orientation) -> {
            heights.add(height);
            return Unit.INSTANCE;
        };
        decor.setOnApplyWindowInsetsListener(new WindowInsetsListener(monitor));

        decor.dispatchApplyWindowInsets(ime(700));
        decor.dispatchApplyWindowInsets(ime(700));
        decor.dispatchApplyWindowInsets(ime(0));

        assertEquals(List.of(700, 0), heights);
        assertEquals(0, monitor.getKeyboardHeight());
    }

    private static WindowInsets ime(int bottom) {
        return new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, bottom)).build();
    }
}
