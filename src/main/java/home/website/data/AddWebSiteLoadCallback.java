/*
 * Receives a load result holding site bundles, turns those with a URL into SearchFrequentInfo
 * entries on the activity, and then has the activity load its favorite sites.
 */
package home.website.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellenix.service.OpResult;
import com.solvetia.mobile.homepage.website.AddWebSiteActivity;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

import java.util.ArrayList;

public class AddWebSiteLoadCallback extends OpResult {
   public final AddWebSiteActivity activity;

   public AddWebSiteLoadCallback(AddWebSiteActivity activity, boolean flag) {
      super(flag);
      this.activity = activity;
   }

   @Override
   public void onResult2(int code, String message, Bundle result) {
      // Only code 0 replaces customSites; on any other code the activity keeps its previous list.
      if (code == 0) {
         ArrayList<Bundle> bundles = result.getParcelableArrayList("data");
         ArrayList<SearchFrequentInfo> sites = new ArrayList<>();

         for (Bundle item : bundles) {
            String title = item.getString("title", "");
            String url = item.getString("url", "");
            String icon = item.getString("icon", "");
            SearchFrequentInfo info = new SearchFrequentInfo();
            info.setTitle(title);
            info.setWebUrl(url);
            info.setIconUrl(icon);
            // Entries whose URL is missing or empty are dropped; title and icon default to empty
            // strings.
            if (!TextUtils.isEmpty(url)) {
               sites.add(info);
            }
         }

         this.activity.customSites = sites;
      }

      // Runs for success and failure alike, so the favorites load after every result.
      this.activity.loadFavoriteSites();
   }
}
