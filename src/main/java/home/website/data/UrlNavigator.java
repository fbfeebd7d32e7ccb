/*
 * Opens user input in the browser: text that reads as a URL is opened directly, anything else
 * becomes a query on a search engine chosen from the user's selection and the configured engine
 * list.
 */
package home.website.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.browser.XLBrowserActivity;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;

import app.config3.GlobalConfig;
import app.config5.SearchEngineConfig;
import url.UrlUtils;

import java.util.List;

public class UrlNavigator {
   public static void openUrl(Context context, int source, String input, String from, String extraKeyword) {
      String query = input;
      // Input matching the URL pattern is extracted and formatted; otherwise a non-empty extra
      // keyword is appended after a space, as "cats" plus "video" giving "cats video".
      if (UrlUtils.UrlChecker.matches(input)) {
         query = UrlUtils.UrlChecker.format(UrlUtils.UrlChecker.extract(input));
      } else if (!TextUtils.isEmpty(extraKeyword)) {
         query = input + " " + extraKeyword;
      }

      if (query != null) {
         // Queries without an http or https prefix still open directly when isUrl accepts them.
         if (!query.startsWith("http://") && !query.startsWith("https://") && !UrlUtils.UrlChecker.isUrl(query)) {
            SearchEngineConfig config = GlobalConfig.getInstance().searchConfig;
            List<SearchEngineInfo> engines = config.loadEngineList();
            SearchEngineInfo engine = config.getUserSelectedEngine(context);
            if (engine != null) {
               boolean found = false;

               // Refresh the selected engine from the current list, or drop it if it is gone
               for (SearchEngineInfo candidate : engines) {
                  if (TextUtils.equals(engine.getWebUrl(), candidate.getWebUrl())) {
                     if (!TextUtils.equals(candidate.getIconUrl(), engine.getIconUrl())) {
                        engine.setIconUrl(candidate.getIconUrl());
                     }

                     if (!TextUtils.equals(candidate.getSourceUrl(), engine.getSourceUrl())) {
                        engine.setSourceUrl(candidate.getSourceUrl());
                     }

                     found = true;
                     break;
                  }
               }

               if (!found) {
                  engine = null;
               }
            }

            // A list with exactly one engine overrides the user's choice; otherwise a dropped or
            // missing choice falls back to the first of getSearchEngines.
            if (engines.size() == 1) {
               engine = engines.get(0);
            } else if (engine == null) {
               engine = (SearchEngineInfo)config.getSearchEngines().get(0);
            }

            // The engine's web URL is a format pattern that receives the encoded query, in which a
            // space becomes %20.
            XLBrowserActivity.launchBrowser(context, source, String.format(engine.getWebUrl(), Uri.encode(query)), from);
         } else {
            XLBrowserActivity.launchBrowser(context, source, query, from);
         }
      }

   }
}
