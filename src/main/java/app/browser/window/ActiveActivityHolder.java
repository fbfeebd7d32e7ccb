package app.browser.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvetia.mobile.search.SearchOperateActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import app.context.AppContext;
import app.storage.Page;
import home.website.data.UrlNavigator;

/**
 * The main screen while it is up, and the ways into the browser from anywhere in the app.
 */
public final class ActiveActivityHolder {
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public static MainTabCallback mainTabCallback;

    private ActiveActivityHolder() {
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        mainTabCallback = activity instanceof MainTabCallback ? (MainTabCallback) activity : null;
    }

    /** The main screen when it is up, else the application. */
    public static Context context() {
        Activity activity = currentActivity.get();
        return activity != null ? activity : AppContext.context;
    }

    /** Opens url in a new browser page, or searches for it when it is not a web address. */
    public static void openUrl(Context context, String url, String from) {
        UrlNavigator.openUrl(context != null ? context : context(), 4, url, from, null);
    }

    /** Adds a blank page to the browser's pages and selects it: it is the page shown next. */
    public static void openBlankTab() {
        BrowserTabManager manager = BrowserTabManager.getInstance();
        List<Page> before = manager.getPages();
        if (manager.tryAddWindow()) {
            for (Page page : manager.getPages()) {
                if (!before.contains(page)) {
                    manager.selectPage(page);
                }
            }
        }
    }

    /** Opens the search screen with keyword in its input. */
    public static void openSearch(String keyword, String title, String from) {
        Context context = context();
        Intent intent = new Intent(context, SearchOperateActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("keyword", keyword != null ? keyword : "");
        intent.putExtra("title", title != null ? title : "");
        intent.putExtra("from", from != null ? from : "");
        context.startActivity(intent);
    }
}
