package com.solvetia.mobile.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.search.SearchInAppTest;
import com.solvetia.mobile.search.SearchOperateActivity;
import com.solvetia.mobile.search.widget.SearchTitleBar;
import com.solvetia.mobile.search.data.WordInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.config3.GlobalConfig;
import app.gate2.CacheFileHelper;
import server.AppServer;

/**
 * The start with the app's servers (stubs/server) running, as scripts/start.sh does it: the
 * search engines (the engine button shows the picture that the config links), the hot words and
 * the home page's sites are those of the servers' config file, an empty search box (the home
 * page's, the browser's search screen's) searches its hint word, and the start ends on the
 * permission window, translucent over the main window.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ServersStartInAppTest {
    private static JSONObject configFile;

    @BeforeClass
    public static void serve() throws Exception {
        AppServer server = AppServer.start(Paths.get("stubs/server"), Files.createTempDirectory("server"));
        System.setProperty("solvetia.api.base", server.base());
        configFile = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/global-config.json")), "UTF-8"));
    }

    @Test
    public void theSearchEnginesHotWordsAndSitesComeFromTheConfigFile() throws Exception {
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        GlobalConfig config = GlobalConfig.getInstance();
        StartApp.idleUntil(() -> config.isNetworkLoaded);
        // The engine button shows the first engine's picture (240x72), which the config links.
        ImageView button = main.findViewById(R.id.engin_icon);
        StartApp.idleUntil(() -> button.getDrawable() != null && button.getDrawable().getIntrinsicWidth() > 3 * button.getDrawable().getIntrinsicHeight());
        assertTrue(button.getDrawable().getIntrinsicWidth() > 3 * button.getDrawable().getIntrinsicHeight());

        List<String> engines = new ArrayList<>();
        for (SearchEngineInfo engine : config.searchConfig.getSearchEngines()) {
            engines.add(engine.getWebName());
        }
        assertEquals(values(configFile.getJSONObject("search").getJSONArray("search_engine_config_list"), "engine_name"), engines);
        List<String> hotWords = new ArrayList<>();
        for (WordInfo word : config.websConfig.getHotWords()) {
            hotWords.add(word.content);
        }
        assertEquals(values(configFile.getJSONObject("webs").getJSONArray("hot_words"), "content"), hotWords);
        List<String> sites = new ArrayList<>();
        for (SearchFrequentInfo site : config.websConfig.getHomeWebsites()) {
            sites.add(site.getTitle());
        }
        assertEquals(values(configFile.getJSONObject("webs").getJSONArray("home_default_web_sites"), "title"), sites);
    }

    @Test
    public void theEmptySearchBoxSearchesTheConfigsHintWordFromTheButtonAndTheKeyboard() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch(MainActivity.class.getName());
        StartApp.idleUntil(() -> GlobalConfig.getInstance().isNetworkLoaded);
        String hint = configFile.getJSONObject("search").getJSONObject("search_home_words_config")
                .getJSONArray("search_words").getString(0);
        String search = "https://duckduckgo.com/?q=" + hint.replace(" ", "%20");
        SearchTitleBar home = SearchInAppTest.openSearchPage(main);
        // The browser's search screen, opened with the page's address, which the clear button empties.
        CacheFileHelper.Companion.dispatchUri(main, "xeagleapp://wellenix.com/search?keyword=kites&from=embed_browser");
        SearchTitleBar screen = Robolectric.buildActivity(SearchOperateActivity.class,
                StartApp.started(SearchOperateActivity.class)).setup().get().mTitleBar;
        screen.clearButton.performClick();
        for (SearchTitleBar bar : List.of(home, screen)) {
            assertEquals(hint, bar.editText.getHint().toString());
            assertTrue(bar.searchButton.isEnabled());
            bar.searchButton.performClick();
            assertEquals(search, SearchInAppTest.openedUrl());
            bar.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals(search, SearchInAppTest.openedUrl());
        }
    }

    @Test
    public void theStartEndsOnTheTranslucentPermissionWindowOverTheMainWindow() throws Exception {
        StartApp.launch();
        Activity last = StartApp.started.get(StartApp.started.size() - 1);
        assertEquals("com.wellenix.uikit.permission.PermissionActivity", last.getClass().getName());
        assertTrue(StartApp.translucent(last));
        assertEquals("com.solvetia.mobile.main.MainActivity", StartApp.started.get(StartApp.started.size() - 2).getClass().getName());
    }

    static List<String> values(JSONArray array, String field) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getJSONObject(i).getString(field));
        }
        return values;
    }
}
