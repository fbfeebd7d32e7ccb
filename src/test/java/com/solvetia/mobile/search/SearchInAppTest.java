package com.solvetia.mobile.search;

import static com.solvetia.mobile.setting.SettingsInAppTest.idle;
import static com.solvetia.mobile.setting.SettingsInAppTest.rowOf;
import static com.solvetia.mobile.setting.SettingsInAppTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.search.website.DownloadTabWebsiteActivity;
import com.solvetia.mobile.search.widget.SearchFrequentView;
import com.solvetia.mobile.search.widget.SearchTitleBar;
import com.solvetia.mobile.setting.SettingIndexActivity;
import com.solvetia.mobile.setting.dialog.SearchEngineDialog;
import com.wellenix.mobile.room.AppDataBase;

import app.config3.GlobalConfig;
import app.dialog2.DeleteHistoryDialog;
import app.gate2.CacheFileHelper;
import app.search.SearchSuffixDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The search page, from the home page's search box and from the app's search link: words open the
 * chosen engine's address, an address opens itself, the config's hot words are offered, a picked
 * suffix is searched with, and the searches are kept, shown (on the search screen too) and cleared.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SearchInAppTest {
    /** The global config's search engines and hot words, as GET /config/global gives them. */
    static final String CONFIG = "{\"search\":{\"search_engine_config_list\":["
            + "{\"engine_name\":\"One\",\"engine_url\":\"https://one.example/search?q=%s\"},"
            + "{\"engine_name\":\"Two\",\"engine_url\":\"https://two.example/find?w=%s\"}]},"
            + "\"webs\":{\"hot_words\":[{\"content\":\"river maps\"},{\"content\":\"bread recipe\"}]}}";

    @Test
    public void homeSearchOpensTheChosenEngineKeepsAndClearsTheSearches() throws Exception {
        MainActivity main = start();
        GlobalConfig.getInstance().handleResult(false, CONFIG);
        main.findViewById(R.id.search_engin).performClick();
        idle();
        chooseEngine(main, 1);

        int before = historyRows();
        SearchTitleBar bar = openSearchPage(main);
        assertEquals(List.of("river maps", "bread recipe"), chips(main.findViewById(R.id.hot_word_fl)));
        ((View) findText(main.findViewById(R.id.hot_word_fl), "bread recipe").getParent().getParent()).performClick();
        assertEquals("https://two.example/find?w=bread%20recipe", openedUrl());
        search(bar, "paper kites");
        assertEquals("https://two.example/find?w=paper%20kites", openedUrl());
        search(bar, "example.org/page");
        assertEquals("http://example.org/page", openedUrl());
        // Enter with nothing typed opens nothing and keeps nothing.
        bar.editText.setText("");
        bar.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        waitFor(() -> historyRows() == before + 2);

        bar.backButton.performClick();
        idle();
        assertNull(main.findViewById(R.id.title_bar));
        openSearchPage(main);
        View flow = main.findViewById(R.id.search_frequent_words_flow);
        waitFor(() -> chips(flow).size() == before + 2);
        assertTrue(flow.isShown());
        assertEquals(List.of("example.org/pag\u2026", "paper kite\u2026"), chips(flow).subList(0, 2));
        SearchFrequentView history = (SearchFrequentView) main.findViewById(R.id.search_frequent_layout).getParent();
        history.deleteIcon.performClick();
        idle();
        ((DeleteHistoryDialog) ShadowDialog.getLatestDialog()).getHistoryBinding().clearBt.performClick();
        waitFor(() -> !flow.isShown());
        assertEquals(0, historyRows());
    }

    @Test
    public void theSearchLinkOpensTheSearchScreenOnTheEngineChosenInSettings() throws Exception {
        start();
        GlobalConfig.getInstance().handleResult(false, CONFIG);
        SettingIndexActivity settings = Robolectric.buildActivity(SettingIndexActivity.class).setup().get();
        rowOf(settings.getBinding().settingView, "setting:searchEngine").performClick();
        idle();
        chooseEngine(settings, 0);

        CacheFileHelper.Companion.dispatchUri(settings, "xeagleapp://wellenix.com/search?keyword=kite%20string&from=embed_browser");
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        SearchOperateActivity page = Robolectric.buildActivity(SearchOperateActivity.class, intent).setup().get();
        assertEquals("kite string", page.mTitleBar.getEditTextContent());
        page.mTitleBar.searchButton.performClick();
        assertEquals("https://one.example/search?q=kite%20string", openedUrl());
        // Emptied, with no hint word in the config: Search searches nothing (not the placeholder).
        page.mTitleBar.editText.setText("");
        assertFalse(page.mTitleBar.searchButton.isEnabled());
        page.mTitleBar.searchButton.performClick();
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theQuickBarOverTheKeyboardInsertsItsTipsAtTheCursorAndOpensTheHistory() throws Exception {
        MainActivity main = start();
        CacheFileHelper.Companion.dispatchUri(main, "xeagleapp://wellenix.com/search?keyword=ponds&from=home");
        idle();
        SearchOperateActivity page = Robolectric.buildActivity(SearchOperateActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        page.mKeyboardMonitor.keyboardListener.invoke(600, 1);
        View bar = page.popupWindow.getContentView();
        bar.findViewById(R.id.tv_second_tip).performClick();
        bar.findViewById(R.id.tv_third_tip).performClick();
        page.mTitleBar.editText.setSelection(0);
        bar.findViewById(R.id.tv_first_tip).performClick();
        assertEquals("www.ponds.com/", page.mTitleBar.getEditTextContent());
        // A selection that runs to the end of the text is replaced by the tip.
        page.mTitleBar.editText.setSelection(9, 14);
        bar.findViewById(R.id.tv_third_tip).performClick();
        assertEquals("www.ponds/", page.mTitleBar.getEditTextContent());
        bar.findViewById(R.id.tv_history_tip).performClick();
        assertEquals(DownloadTabWebsiteActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSuffixPickedOnTheHomePagesSearchPageIsSearchedWith() throws Exception {
        SearchTitleBar bar = openSearchPage(start());
        bar.findViewById(R.id.hint_tip).performClick();
        idle();
        SearchSuffixDialog sheet = (SearchSuffixDialog) ShadowDialog.getLatestDialog();
        tapRow(sheet.recyclerView, 4);
        assertEquals("MP4", bar.hintTip.getText().toString());
        search(bar, "river kites");
        assertTrue(openedUrl().endsWith("=river%20kites%20MP4"));
    }

    @Test
    public void theSearchScreenListsTheWordsSearchedBeforeAlsoOnReopening() throws Exception {
        MainActivity main = start();
        ActivityController<SearchOperateActivity> screen = openSearchScreen(main);
        int before = historyRows();
        search(screen.get().mTitleBar, "green tea");
        openedUrl();
        waitFor(() -> historyRows() == before + 1);
        screen.pause().resume();
        waitFor(() -> chips(screen.get().findViewById(R.id.search_frequent_words_flow)).contains("green tea"));
        View reopened = openSearchScreen(main).get().findViewById(R.id.search_frequent_words_flow);
        waitFor(() -> chips(reopened).contains("green tea"));
    }

    static ActivityController<SearchOperateActivity> openSearchScreen(MainActivity main) {
        CacheFileHelper.Companion.dispatchUri(main, "xeagleapp://wellenix.com/search?keyword=&from=home");
        idle();
        return Robolectric.buildActivity(SearchOperateActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
    }

    /** Taps the engine dialog's row; the dialog closes once the choice is kept. */
    static void chooseEngine(FragmentActivity activity, int row) {
        SearchEngineDialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchEngineDialog) {
                dialog = (SearchEngineDialog) fragment;
            }
        }
        tapRow(dialog.mBinding.recyclerView, row);
        assertFalse(dialog.isAdded());
    }

    static void tapRow(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    public static SearchTitleBar openSearchPage(MainActivity main) {
        main.findViewById(R.id.input_edit).performClick();
        idle();
        SearchTitleBar bar = main.findViewById(R.id.title_bar);
        assertTrue(bar.isShown());
        return bar;
    }

    static void search(SearchTitleBar bar, String words) {
        bar.editText.setText(words);
        bar.searchButton.performClick();
        idle();
    }

    /** The address that the last started screen, the browser, was handed. */
    public static String openedUrl() {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.wellenix.browser.XLBrowserActivity", intent.getComponent().getClassName());
        return intent.getStringExtra("param.url");
    }

    static int historyRows() {
        return AppDataBase.Companion.getDatabase().getSearchHistoryDao().countByUserId("0");
    }

    static List<String> chips(View flow) {
        List<String> texts = new ArrayList<>();
        collect(flow, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getId() == R.id.text_view) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main thread until the condition holds, while the app's pools work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
