/*
 * Routes /search deep links either to the in-app search page or, when web is true, to a direct
 * search through UrlNavigator with stats reporting. The from parameter gets a suffix naming the
 * path taken. Clicks on server suggestions are also saved to search history on a background
 * thread.
 */
package app.deeplink;

import home.website.data.UrlNavigator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.bookmark.SearchHintProvider;
import app.browser.window.ActiveActivityHolder;
import app.config3.GlobalConfig;
import app.context.AppContext;
import app.stat.SearchReporter;
import app.util.AppLogger;
import app.util2.UrlUtils;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.mobile.R;
import com.solvetia.mobile.search.SearchOperateFragment;

import java.util.ArrayList;

public class SearchRouteHandler extends RouteHandler {

    @Override
    public boolean matches(Intent intent) {
        if (intent == null) return false;
        Uri uri = intent.getData();

        return uri != null && DataAndContextHelpers.isAppDeepLink(uri) && "/search".equals(uri.getPath());
    }

    @Override
    public void handle(Context context, Intent intent) {
        Uri uri = intent.getData();

        boolean noAnimation = UrlUtils.getBooleanParam(uri, "animation", true);
        boolean isWeb = UrlUtils.getBooleanParam(uri, "web", false);
        String from = uri.getQueryParameter("from");
        String keyword = uri.getQueryParameter("hint");
        String keywordVal = uri.getQueryParameter("keyword");
        String url = uri.getQueryParameter("title");
        int initialIndex = SearchHintProvider.INITIAL_INDEX;

        if (TextUtils.isEmpty(keyword)) {
            AppContext.context.getString(R.string.search_input_empty_toast);
        }

        String clickType = uri.getQueryParameter("clickType");

        if (isWeb) {
            AppLogger.target.debug("SchemeDISPpSearchDetail", "enterConcreteActivity clickType:" + clickType);
            // An edit click opens the search page prefilled instead of running a search. from is
            // concatenated as is, so a link without from yields null_edit.
            if (TextUtils.equals(clickType, "edit")) {
                ActiveActivityHolder.openSearch(keywordVal, url, from + "_edit");
                return;
            } else {
                // TextUtils.equals accepts a null from, so links without from skip the history
                // write.
                if (TextUtils.equals(from, "search_think_server")) {
                    // 服务端联想搜索词点击，需要将keyword写入搜索记录db中
                    XLThreadPool.Holder.INSTANCE.execute(new SearchThinkRunnable(keywordVal, 0));
                }
                // The click is reported with the count of configured home websites as its second
                // argument.
                SearchReporter.reportSearchPageClickWithCopy(0,
                        ((ArrayList) GlobalConfig.getInstance().websConfig.getHomeWebsites()).size(),
                        "associational_word", keywordVal, 0);
                int commonSearchType = 16;
                String sourceFrom = SearchOperateFragment.sourceFrom;
                // The source tag becomes from plus _search_page; for example, from=home gives
                // home_search_page.
                UrlNavigator.openUrl(context, commonSearchType, keywordVal, from + "_search_page", null);
                SearchReporter.reportSearchStart(keywordVal, 0, 1, "");
            }
        } else {
            // Without web, keyword and title are passed straight to openSearch with from
            // unchanged.
            if (!noAnimation) {
                ActiveActivityHolder.openSearch(keywordVal, url, from);
            } else {
                ActiveActivityHolder.openSearch(keywordVal, url, from);
            }
        }
    }
}
