package app.userscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.browser.window.ConfigUtils;
import app.storage.UserScript;
import app.storage.UserScriptStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A stored user script runs on the pages its patterns match, at its own time, and nowhere else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserScriptMatchTest {

    @Test
    public void scriptIsMatchedByItsIncludesLessItsExcludes() {
        Context context = RuntimeEnvironment.getApplication();
        UserScriptManager manager = ConfigUtils.getUserScriptManager(context);
        UserScript script = new UserScript();
        script.hash = "h1";
        script.title = "Dark pages";
        script.host = "*.example.com";
        script.matchUrl = manager.normalizeMatchPattern("*.example.com/*");
        script.exclude = "*://*.example.com/private/*";
        script.runAt = "document-end";
        script.status = 0;
        UserScriptStore.getInstance().saveScript(script);

        List<ScriptInstall> found = manager.getMatchingScripts("https://www.example.com/a?b=1", "document-end");
        assertEquals(1, found.size());
        assertEquals("h1", found.get(0).script.hash);
        assertTrue(manager.getMatchingScripts("https://example.com/private/x", "document-end").isEmpty());
        assertTrue(manager.getMatchingScripts("https://other.org/", "document-end").isEmpty());
        assertTrue(manager.getMatchingScripts("https://www.example.com/a", "document-start").isEmpty());
    }
}
