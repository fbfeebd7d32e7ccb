package app.floatwindow;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.wellenix.browser.widget.XSettingView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tapped setting row reaches the setting listener 250 ms later, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemCheckListenerTest {

    @Test
    public void theItemClickReachesTheListenerAfterTheDelay() {
        XSettingView settingView = new XSettingView(RuntimeEnvironment.getApplication(), null);
        AtomicReference<XSettingView.SettingItem> clicked = new AtomicReference<>();
        settingView.setOnSettingListener(clicked::set);
        XSettingView.SettingItem item = XSettingView.SettingItem.ofTitle("1", "Row");

        new ItemCheckListener(settingView.adapter).handle(null, new View(RuntimeEnvironment.getApplication()), item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(clicked.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertSame(item, clicked.get());
    }
}
