/*
 * Loads the home sites in two stages: stage 0 reads the repository, merges the configured default
 * sites into it once, drops deleted and excess sites and builds HomeItem rows, then posts stage 1
 * to the main handler. Stage 1 combines the cached and local rows and passes them with the refresh
 * flag to the callback. The stages share state only through the HomeWebSiteCache fields.
 */
package home.website.data;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

import app.config3.GlobalConfig;
import app.support.InstallTracker;
import app.util.AppLogger;
import app.util2.MainHandler;
import app.util2.NumberUtil;
import app.account.AccountUtil;
import app.services.AppServices;

import java.util.ArrayList;
import java.util.List;

public final class LoadTask implements Runnable {
   public final int stage;
   public final HomeWebSiteCache cache;
   public final HomeWebSiteCache.ResultCallback callback;
   public final boolean refresh;

   public LoadTask(HomeWebSiteCache cache, HomeWebSiteCache.ResultCallback callback, boolean refresh, int stage) {
      this.stage = stage;
      this.cache = cache;
      this.callback = callback;
      this.refresh = refresh;
   }

   @Override
   public final void run() {
      // Stage 0 does the read; any other stage value runs the assembly.
      switch(this.stage) {
         case 0: {
            // Background stage: read the saved sites, merging the defaults once
            HomeWebSiteCache cache = this.cache;
            HomeWebSiteCache.ResultCallback callback = this.callback;
            boolean refresh = this.refresh;
            long startTime = System.currentTimeMillis();
            WebSiteRepository repository = (WebSiteRepository)AppServices.getInstance().getService(WebSiteRepository.class);
            GlobalConfig config = GlobalConfig.getInstance();
            List<SearchFrequentInfo> defaults = config.websConfig.getHomeWebsites();
            List<SearchFrequentInfo> saved = repository.load();
            // The flag saved_default_website records that the defaults were merged; when it is
            // unset and the config has no defaults, it is left unset, so a later load that finds
            // defaults still merges them.
            if (!InstallTracker.getInstance().sp.getBoolean("saved_default_website", false) && defaults.isEmpty()) {
               cache.websites = cache.filterValid(saved);
            } else if (!InstallTracker.getInstance().sp.getBoolean("saved_default_website", false) && !defaults.isEmpty()) {
               // The flag is written before the merge, so the next load takes the last branch and
               // does not merge the defaults again.
               InstallTracker.getInstance().sp.edit().putBoolean("saved_default_website", true).apply();
               // The defaults come first and the user's saved sites follow; each half is capped at
               // 30 separately, so the merged list can hold up to 60.
               List<SearchFrequentInfo> merged = cache.websites = cache.filterValid(config.websConfig.getHomeWebsites());
               List<SearchFrequentInfo> userSites = cache.filterValid(saved);
               merged.addAll(userSites);
               ArrayList<SearchFrequentInfo> snapshot = new ArrayList<>(cache.websites);

               for (SearchFrequentInfo info : snapshot) {
                  // Sites whose color is -1 get a random palette color before saving.
                  if (info.getBgColor() == -1) {
                     info.setBgColor(HomeWebSiteCache.randomColor());
                  }
               }

               ((WebSiteRepository)AppServices.getInstance().getService(WebSiteRepository.class)).replaceAll(snapshot, false);
            } else {
               cache.websites = cache.filterValid(saved);
            }

            ArrayList<HomeItem> items = new ArrayList<>();

            for (SearchFrequentInfo info : cache.websites) {
               if (info != null) {
                  String userId = info.getUserId();
                  AccountUtil.getInstance();
                  // Sites whose user id is not "0" get no row; each row has type 2.
                  if (!userId.equals("0")) {
                     continue;
                  }

                  HomeItem item = new HomeItem(2);
                  item.info = info;
                  items.add(item);
               }
            }

            String message = "-----read  function Time  " + (System.currentTimeMillis() - startTime);
            AppLogger.instance.d("countDownLatch", message);
            cache.localItems = items;
            cache.loaded = false;
            MainHandler.post(new LoadTask(cache, callback, refresh, 1));
            return;
         }
         default: {
            // Main-thread stage: assemble the cached and local items and deliver them
            HomeWebSiteCache cache = this.cache;
            HomeWebSiteCache.ResultCallback callback = this.callback;
            boolean refresh = this.refresh;
            String state = cache.pendingState;
            AccountUtil.getInstance();
            // With pendingState anything but "0" nothing is delivered and the rows stay in
            // localItems for a later run.
            if (state.equals("0")) {
               cache.pendingState = "";
               AppLogger.instance.d("CacheFileHelper", "  assemble data");
               ArrayList<HomeItem> allItems = new ArrayList<>();
               // Cached rows come first, then local ones.
               if (!NumberUtil.isNullOrEmpty(cache.cachedItems)) {
                  allItems.addAll(cache.cachedItems);
               }

               if (!NumberUtil.isNullOrEmpty(cache.localItems)) {
                  allItems.addAll(cache.localItems);
               }

               cache.allItems = allItems;
               String message = "functionDataList sizeL" + cache.allItems.size();
               AppLogger.instance.d("HomeViewModel", message);
               callback.onResult(cache.allItems, refresh);
            }
            return;
         }
      }

   }
}
