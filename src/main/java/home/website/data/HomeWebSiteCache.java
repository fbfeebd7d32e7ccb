package home.website.data;

import android.graphics.Color;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

import java.util.concurrent.ThreadLocalRandom;
import app.account.AccountUtil;
import app.services.AppServices;
import service.Initializable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists shared between LoadTask stages. Loading this class registers a WebSiteRepositoryImpl when
 * no repository service exists yet.
 */
public class HomeWebSiteCache {
   public static List<Integer> colors;
   public static int maxCount;
   public List<HomeItem> allItems;
   public List<HomeItem> cachedItems;
   public boolean loaded;
   public List<HomeItem> localItems;
   public String pendingState;
   public List<SearchFrequentInfo> websites;

   static {
      colors = new ArrayList<>();
      colors.add(Color.parseColor("#FF9B9B"));
      colors.add(Color.parseColor("#C5B0FF"));
      colors.add(Color.parseColor("#98C7FE"));
      colors.add(Color.parseColor("#8B97FF"));
      colors.add(Color.parseColor("#67D19E"));
      maxCount = 30;
      // Register the default repository if none is present yet
      if (AppServices.getInstance().getService(WebSiteRepository.class) == null) {
         AppServices services = AppServices.getInstance();
         WebSiteRepositoryImpl repository = new WebSiteRepositoryImpl();
         // The repository is put in the map and initialized under the map's lock.
         synchronized (services.serviceMap) {
            services.serviceMap.put(WebSiteRepository.class, repository);
            if (repository instanceof Initializable) {
               ((Initializable)repository).init();
            }
         }
      }

   }

   public HomeWebSiteCache() {
      this.websites = new ArrayList<>();
      this.localItems = new ArrayList<>();
      this.cachedItems = new ArrayList<>();
      this.pendingState = "";
   }

   /** Empties this cache's site lists. */
   public void clear() {
      websites.clear();
      localItems.clear();
      cachedItems.clear();
      loaded = false;
   }

   /**
    * Drops every site and row this cache holds, so the next load reads them again.
    */
   public void clear() {
      this.websites.clear();
      this.localItems.clear();
      this.cachedItems.clear();
      if (this.allItems != null) {
         this.allItems.clear();
      }
      this.loaded = false;
      this.pendingState = "";
   }

   /**
    * Picks one of the five palette colors with equal chance.
    */
   public static int randomColor() {
      int size = colors.size();
      int index = ThreadLocalRandom.current().nextInt(size);
      return colors.get(index);
   }

   /**
    * Writes only non-null sites with user id "0" into {"list": [...]}. A JSON error returns what
    * was built so far.
    */
   public static JSONObject toJson(List<SearchFrequentInfo> sites) {
      JSONObject root = new JSONObject();
      JSONArray array = new JSONArray();

      try {
         root.put("list", array);

         for (SearchFrequentInfo info : sites) {
            if (info != null) {
               String userId = info.getUserId();
               AccountUtil.getInstance();
               if (userId.equals("0")) {
                  array.put(info.toJson());
               }
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return root;
   }

   /**
    * Keeps sites whose URL is not covered by the deleted list, in order, up to maxCount. From 40
    * kept sites only the first 30 are returned.
    */
   public final List<SearchFrequentInfo> filterValid(List<SearchFrequentInfo> sites) {
      ArrayList<SearchFrequentInfo> result = new ArrayList<>();
      Iterator<SearchFrequentInfo> iterator = sites.listIterator();
      WebSiteRepository repository = (WebSiteRepository)AppServices.getInstance().getService(WebSiteRepository.class);

      while(iterator.hasNext()) {
         SearchFrequentInfo info = iterator.next();
         if (!repository.isDeleted(info.getWebUrl()) && result.size() < maxCount) {
            result.add(info);
         }
      }

      return result;
   }

   public interface ResultCallback {
      void onResult(List<HomeItem> items, Boolean refresh);
   }
}
