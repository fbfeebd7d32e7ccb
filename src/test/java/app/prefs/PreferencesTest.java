package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The flags that Preferences writes are where their readers look: the "init" preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesTest {

    @Test
    public void flagsLandInTheInitPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        Preferences.putLong(context, "key_check_update_time", 42L);
        Preferences.putBoolean(context, "key_once_enter_search_page", true);
        SharedPreferences init = context.getSharedPreferences("init", Context.MODE_PRIVATE);
        assertEquals(42L, init.getLong("key_check_update_time", 0L));
        assertTrue(init.getBoolean("key_once_enter_search_page", false));
    }
}
