package hook;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The URL hook setting reads back the "from->to;" pairs that the debug screen saves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HookConfigParserTest {

    @Test
    public void readsEncodedPairsAndSkipsBrokenOnes() {
        Map<String, String> hooks = new LinkedHashMap<>();
        HookConfigParser.parse("https%3A%2F%2Fa%2Fhome%2F->https%3A%2F%2Fdev-a%2Fhome%2F;a%3Bb->c;broken;->x;", hooks);

        assertEquals(2, hooks.size());
        assertEquals("https://dev-a/home/", hooks.get("https://a/home/"));
        assertEquals("c", hooks.get("a;b"));
    }
}
