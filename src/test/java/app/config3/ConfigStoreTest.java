package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.config5.VipConfigParser;
import app.config5.WordInfoParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A config section answers from the configuration it was given last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigStoreTest {

    @Test
    public void sectionsReadTheLastConfiguration() throws Exception {
        VipConfigParser userCenter = new VipConfigParser();
        assertEquals("", userCenter.getDiscountText());
        userCenter.setConfig(true, new JSONObject("{\"discount_text\":\"-50%\"}"));
        assertEquals("-50%", userCenter.getDiscountText());
        userCenter.setConfig(false, null);
        assertEquals("", userCenter.getDiscountText());

        WordInfoParser words = new WordInfoParser();
        words.setConfig(false, new JSONObject("{\"dl_search_words\":[\"a\",\"\",\"b\"]}"));
        assertEquals(2, words.parseWords(words.getJsonArray("dl_search_words")).size());
        assertNull(words.getJsonArray("missing"));
    }
}
