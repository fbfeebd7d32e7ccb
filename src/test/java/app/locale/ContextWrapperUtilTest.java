package app.locale;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import language.LanguagePrefs;
import language.LanguageUtils;

/** The language picked in settings is the one that wrapped contexts speak. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rUS")
public class ContextWrapperUtilTest {

    @Test
    public void wrappedContextSpeaksThePickedLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("en-US", ContextWrapperUtil.getLanguage(ContextWrapperUtil.wrap(context)));

        LanguagePrefs.getInstance(context).putString(LanguagePrefs.KEY_SELECT_LANGUAGE, "es");
        assertEquals("es", ContextWrapperUtil.getLanguage(ContextWrapperUtil.wrap(context)));
        assertEquals("Español", LanguageUtils.getDisplayName("es"));
    }
}
