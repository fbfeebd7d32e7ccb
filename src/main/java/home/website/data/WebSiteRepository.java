/*
 * Service contract for the user's saved home sites: loading, inserting, reordering and removing
 * them, and keeping the URLs the user deleted, which filterValid skips when building the home
 * list.
 */
package home.website.data;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

import service.AppService;

import java.util.List;

public interface WebSiteRepository extends AppService {
   boolean isDeleted(String url);

   void undelete(String url);

   void replaceAll(List<SearchFrequentInfo> sites, boolean notifyChange);

   void swap(int from, int to);

   void remove(SearchFrequentInfo info);

   List<String> loadDeleted();

   int size();

   void insert(SearchFrequentInfo info);

   void clear();

   boolean contains2(String url);

   void delete(SearchFrequentInfo info);

   List<SearchFrequentInfo> load();
}
