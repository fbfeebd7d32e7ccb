/*
 * Keeps the user's home sites in an in-memory list backed by the "home_search_web_site" cache
 * file, and the URLs the user deleted in a second file. The list is read once, on the first insert
 * or load; each change edits it and then saveAsync writes a snapshot as JSON on a background
 * executor, posting a most-visited event when asked. Deleted URLs are matched by domain text, so
 * insert and undelete lift them and isDeleted reports them. Site saves and inserts are skipped in
 * ghost mode.
 */
package home.website.data;

import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

import app.browser.window.ConfigUtils;
import app.browser.window.WebIconUrls;
import app.gate2.CacheFileHelper;
import app.util.AppLogger;
import app.util2.MainHandler;
import app.log2.XLContext;
import app.account.AccountUtil;
import url.UrlUtils;
import website.collection.WebsiteHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSiteRepositoryImpl implements WebSiteRepository {
   /**
    * Holds the sites as {"list":[...]} JSON; saveAsync and clear write it while holding its lock.
    */
   public final CacheFileHelper addStorage = new CacheFileHelper("home_search_web_site");
   /**
    * Holds the deleted URLs in the same list JSON shape.
    */
   public final CacheFileHelper deleteStorage = new CacheFileHelper("home_search_user_delete_web_site");
   /**
    * Filled from deleteStorage by loadDeleted and by delete; entries are full URLs that are
    * compared by domain text.
    */
   public final List<String> deletedUrls = new ArrayList<>();
   /**
    * Null until ensureLoaded or replaceAll creates it; a null list means not read yet, while an
    * empty one is taken as read.
    */
   public List<SearchFrequentInfo> websites;

   /** The most visited row's order: visits, then the last use, both highest first. */
   public static final java.util.Comparator<SearchFrequentInfo> MOST_VISITED_ORDER = (a, b) -> {
      // For 5 visits against 3, the 5 comes first; at equal visits, an operate time of 200 sorts
      // before 100.
      int byVisits = Integer.compare(b.getVisitedTimes(), a.getVisitedTimes());
      return byVisits != 0 ? byVisits : Long.compare(b.getOperateTime(), a.getOperateTime());
   };

   /**
    * The copy's URL and real host are cut to scheme and host, and its title is rebuilt from the
    * full original URL, so a given title is not carried over.
    */
   public final SearchFrequentInfo copyInfo(SearchFrequentInfo info) {
      SearchFrequentInfo copy = new SearchFrequentInfo();
      copy.setWebUrl(this.normalizeUrl(info.getWebUrl()));
      copy.setRealHost(this.normalizeUrl(info.getRealHost()));
      copy.setIsUserAdd(info.getIsUserAdd());
      copy.setUserAdd(info.getIsUserAdd());
      copy.setId(info.getId());
      copy.setBgColor(info.getBgColor());
      copy.setIconUrl(info.getIconUrl());
      copy.setOperateTime(info.getOperateTime());
      copy.setTitle(UrlUtils.getDisplayTitle(info.getWebUrl()));
      copy.setType(info.getType());
      copy.setVisitedTimes(info.getVisitedTimes());
      copy.setWord(info.getWord());
      return copy;
   }

   public final boolean containsDeleted(String url) {
      // Matching is by substring of the stored URL, not by equality.
      for (String deleted : this.deletedUrls) {
         if (deleted.contains(WebsiteHelper.getDomain(url))) {
            return true;
         }
      }

      return false;
   }

   public final SearchFrequentInfo findSame(SearchFrequentInfo info) {
      List<SearchFrequentInfo> current = this.websites;
      if (current == null) {
         return null;
      }

      for (SearchFrequentInfo candidate : current) {
         if (TextUtils.equals(this.normalizeUrl(candidate.getWebUrl()), this.normalizeUrl(info.getWebUrl()))) {
            return candidate;
         }
      }

      return null;
   }

   public final void saveAsync(boolean notifyChange) {
      if (this.websites == null) {
         return;
      }

      if (ConfigUtils.isGhostMode(XLContext.getInstance().getApplication())) {
         return;
      }

      // The list is copied on the calling thread, so later edits do not change what this write
      // stores.
      ArrayList<SearchFrequentInfo> snapshot = new ArrayList<>(this.websites);
      // The sites are written off the main thread; a change notice follows on the main thread.
      XLThreadPool.backgroundExecutor.execute(() -> {
         JSONObject root = new JSONObject();
         JSONArray array = new JSONArray();
         try {
            root.put("list", array);
            for (SearchFrequentInfo info : snapshot) {
               if (info != null) {
                  array.put(info.toJson());
               }
            }
            // Taking the storage lock keeps this write and the one in clear from overlapping.
            synchronized (this.addStorage) {
               this.addStorage.write(root.toString());
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
         // The notice is posted even when building the JSON failed and nothing was written.
         if (notifyChange) {
            MainHandler.post(new PostMostVisitedTask(this));
         }
      });
   }

   /**
    * The URLs are written at once, holding the storage lock: once the list is empty, loadDeleted
    * reads the file again, which must no longer hold the last URL taken off.
    */
   public final void saveDeleted() {
      final List<String> urls = new ArrayList<>(this.deletedUrls);
      // The Runnable runs at once on the calling thread, not on an executor.
      new Runnable() {
         @Override
         public void run() {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();

            try {
               root.put("list", array);

               for (String url : urls) {
                  array.put(url);
               }

               String json = root.toString();
               synchronized(WebSiteRepositoryImpl.this.deleteStorage) {
                  WebSiteRepositoryImpl.this.deleteStorage.write(json);
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

         }
      }.run();
   }

   @Override
   public boolean isDeleted(String url) {
      // An empty list answers false without computing a domain, so before loadDeleted or delete
      // fill it no URL counts as deleted.
      return !this.deletedUrls.isEmpty() ? this.containsDeleted(url) : false;
   }

   @Override
   public synchronized void undelete(String url) {
      if (!TextUtils.isEmpty(url) && this.deletedUrls == null) {
         return;
      }

      // Searching from the end, only the last entry containing the domain is removed and saved per
      // call.
      for (int i = this.deletedUrls.size() - 1; i >= 0; --i) {
         String deleted = this.deletedUrls.get(i);
         if (deleted.contains(WebsiteHelper.getDomain(url))) {
            this.deletedUrls.remove(deleted);
            this.saveDeleted();
            return;
         }
      }
   }

   @Override
   public void replaceAll(List<SearchFrequentInfo> sites, boolean notifyChange) {
      if (this.websites == null) {
         this.websites = new ArrayList<>();
      }

      // Keep only the first site for each normalized URL
      ArrayList<SearchFrequentInfo> unique = new ArrayList<>();

      for (SearchFrequentInfo info : sites) {
         boolean duplicate = false;

         for (SearchFrequentInfo other : unique) {
            if (TextUtils.equals(this.normalizeUrl(info.getWebUrl()), this.normalizeUrl(other.getWebUrl()))) {
               duplicate = true;
               break;
            }
         }

         if (!duplicate) {
            info.setWebUrl(this.normalizeUrl(info.getWebUrl()));
            unique.add(info);
         }
      }

      // The same list object is cleared and refilled under the class lock, so anything holding
      // this list sees the new contents.
      synchronized(WebSiteRepositoryImpl.class) {
         this.websites.clear();
         this.websites.addAll(unique);
      }

      this.saveAsync(notifyChange);
   }

   @Override
   public void swap(int from, int to) {
      List<SearchFrequentInfo> current = this.websites;
      // Indices at or past the end are ignored; a negative one reaches Collections.swap, which
      // throws IndexOutOfBoundsException.
      if (current != null && from < current.size() && to < this.websites.size()) {
         Collections.swap(this.websites, from, to);
         this.saveAsync(true);
      }
   }

   @Override
   public void remove(SearchFrequentInfo info) {
      SearchFrequentInfo same = this.findSame(info);
      if (this.websites != null && same != null) {
         String userId = info.getUserId();
         AccountUtil.getInstance();
         // Removal happens only when the given site's user id is "0"; unlike delete, the URL is
         // not added to the deleted list.
         if (userId.equals("0")) {
            this.websites.remove(same);
            this.saveAsync(true);
         }
      }

   }

   @Override
   public synchronized List<String> loadDeleted() {
      // Once the list holds entries the file is not read again, and the live list is returned
      // rather than a copy.
      if (!this.deletedUrls.isEmpty()) {
         AppLogger.instance.d("UserAddWebSite", "loadDeleted 已经请求过");
         return this.deletedUrls;
      }

      String json = this.deleteStorage.read();
      // An empty file leaves the list empty; blank entries in the stored array are skipped.
      if (json.isEmpty()) {
         return this.deletedUrls;
      }

      ArrayList<String> urls = new ArrayList<>();

      try {
         JSONArray array = new JSONObject(json).optJSONArray("list");
         if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
               String url = array.optString(i);
               if (!TextUtils.isEmpty(url)) {
                  urls.add(url);
               }
            }
         }

         synchronized(this.deletedUrls) {
            this.deletedUrls.addAll(urls);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return this.deletedUrls;
   }

   @Override
   public int size() {
      List<SearchFrequentInfo> current = this.websites;
      // Reports 0 before the sites are read, since this does not load them.
      return current != null ? current.size() : 0;
   }

   @Override
   public synchronized void insert(SearchFrequentInfo info) {
      // Loading first puts the stored sites in the list before the new one is compared against
      // them.
      this.ensureLoaded();
      boolean replaced = false;
      if (info != null && this.websites != null) {
         if (ConfigUtils.isGhostMode(XLContext.getInstance().getApplication())) {
            return;
         }

         SearchFrequentInfo copy = this.copyInfo(info);
         // With no icon, the lower-cased title is looked up among known icon URLs, and an empty
         // string is stored when none matches.
         if (TextUtils.isEmpty(copy.getIconUrl())) {
            // Look up a known icon by the lower-cased title
            String title = copy.getTitle();
            String iconUrl = "";
            if (!TextUtils.isEmpty(title)) {
               String known = (String)WebIconUrls.INSTANCE.getIconUrls().get(title.toLowerCase(Locale.getDefault()));
               if (known != null) {
                  iconUrl = known;
               }
            }

            copy.setIconUrl(iconUrl);
         }

         // Scanning from the end, the first site whose URL contains the new domain or whose title
         // equals the new title is removed, so at most one site is replaced.
         for (int i = this.websites.size() - 1; i >= 0; --i) {
            SearchFrequentInfo existing = this.websites.get(i);
            if (existing != null) {
               String domain = WebsiteHelper.getDomain(copy.getWebUrl());
               if (existing.getWebUrl().contains(domain) || TextUtils.equals(existing.getTitle(), copy.getTitle())) {
                  this.websites.remove(existing);
                  replaced = true;
                  break;
               }
            }
         }

         if (!replaced) {
            this.websites.add(copy);
            this.saveAsync(true);
         } else {
            // A replacing site gets its title rebuilt and the current time as operate time before
            // being appended.
            copy.setTitle(UrlUtils.getDisplayTitle(copy.getWebUrl()));
            copy.setOperateTime(System.currentTimeMillis());
            AppLogger.instance.d("UserAddWebSite", "isContainToCurrentList infoTile:" + copy.getTitle());
            this.websites.add(copy);
            this.saveAsync(true);
         }

         // Every deleted entry containing the new domain is removed, with a save after each
         // removal, so adding a site lifts its earlier deletion.
         for (int i = this.deletedUrls.size() - 1; i >= 0; --i) {
            String deleted = this.deletedUrls.get(i);
            if (deleted.contains(WebsiteHelper.getDomain(copy.getWebUrl()))) {
               this.deletedUrls.remove(deleted);
               this.saveDeleted();
            }
         }

         return;
      }

      // ensureLoaded leaves the list non-null, so this is reached for a null info, and the logged
      // value is then true.
      AppLogger.info("UserAddWebSite", "insert searchFrequentInfo == null: " + (info == null ? true : replaced));
   }

   @Override
   public void clear() {
      // The stored sites are emptied off the main thread.
      XLThreadPool.backgroundExecutor.execute(() -> {
         synchronized (this.addStorage) {
            // Written under the storage lock as an empty list; the deleted URLs are kept and no
            // change notice is posted.
            this.addStorage.write("{\"list\":[]}");
         }
      });
      List<SearchFrequentInfo> current = this.websites;
      if (current != null) {
         current.clear();
      }

   }

   @Override
   public synchronized boolean contains2(String url) {
      List<SearchFrequentInfo> current = this.websites;
      boolean found = false;
      if (current == null) {
         return false;
      }

      // The given URL is cut to scheme and host, and each stored URL that is not null is compared
      // with it by domain.
      String normalized = this.normalizeUrl(url);

      for (SearchFrequentInfo info : current) {
         if (info.getWebUrl() != null && TextUtils.equals(WebsiteHelper.getDomain(info.getWebUrl()), WebsiteHelper.getDomain(normalized))
                 || !TextUtils.isEmpty(info.getTitle()) && TextUtils.equals(info.getTitle(), "")) {
            found = true;
            break;
         }
      }

      return found;
   }

   @Override
   public void delete(SearchFrequentInfo info) {
      SearchFrequentInfo same = this.findSame(info);
      if (this.websites != null && same != null) {
         String userId = info.getUserId();
         AccountUtil.getInstance();
         if (userId.equals("0")) {
            this.websites.remove(same);
            this.saveAsync(true);
         }
      }

      // The matched site's URL is recorded as deleted even when the user id check kept it in the
      // list, unless a stored deleted URL already contains its domain.
      if (same != null) {
         String webUrl = same.getWebUrl();
         if (!this.containsDeleted(webUrl)) {
            this.deletedUrls.add(webUrl);
            this.saveDeleted();
         }
      }

   }

   @Override
   public synchronized List<SearchFrequentInfo> load() {
      this.ensureLoaded();
      // Sorting a copy leaves the stored order, which swap edits, as it is; remove(null) takes out
      // the first null entry before sorting.
      ArrayList result = new ArrayList<>(this.websites);
      result.remove(null);
      Collections.sort(result, MOST_VISITED_ORDER);
      return result;
   }

   // Reads the stored sites once, skipping entries with a repeated title
   public final void ensureLoaded() {
      List<SearchFrequentInfo> current = this.websites;
      // Only a list not read yet triggers a read: an emptied one stays empty, though its file may
      // not be written yet.
      if (current == null) {
         // An empty or unparsable file yields an empty list, which still marks the sites as read.
         String json = this.addStorage.read();
         ArrayList<SearchFrequentInfo> stored = new ArrayList<>();
         if (!TextUtils.isEmpty(json)) {
            try {
               JSONArray array = new JSONObject(json).optJSONArray("list");
               if (array != null) {
                  for (int i = 0; i < array.length(); ++i) {
                     SearchFrequentInfo info = SearchFrequentInfo.fromJson(array.optJSONObject(i));
                     // Entries without a URL or whose user id is not "0" are dropped.
                     if (info != null && !TextUtils.isEmpty(info.getWebUrl())) {
                        String userId = info.getUserId();
                        AccountUtil.getInstance();
                        if (userId.equals("0")) {
                           stored.add(info);
                        }
                     }
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         ArrayList<SearchFrequentInfo> unique = new ArrayList<>();

         for (SearchFrequentInfo info : stored) {
            String userId = info.getUserId();
            AccountUtil.getInstance();
            if (userId.equals("0")) {
               boolean duplicate = false;

               // Of sites sharing a title, the first one read wins.
               for (SearchFrequentInfo other : unique) {
                  if (TextUtils.equals(other.getTitle(), info.getTitle())) {
                     duplicate = true;
                  }
               }

               if (!duplicate) {
                  unique.add(info);
               }
            }
         }

         this.websites = unique;
         // The deleted URLs are read together with the sites.
         this.loadDeleted();
      }
   }

   // Reduces an http(s) URL to its scheme and host
   public final String normalizeUrl(String url) {
      String result = url;
      if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
         Uri uri = Uri.parse(url);
         result = uri.getScheme() + "://" + uri.getHost();
      }

      return result;
   }
}
