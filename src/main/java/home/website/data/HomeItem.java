/*
 * Home list row: a type, an optional site, position and span, with an id from a static counter.
 */
package home.website.data;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

public class HomeItem {
   public static int idCounter = 0;
   public int id;
   public SearchFrequentInfo info;
   public int position;
   public int span;
   public int type;

   public HomeItem(int type) {
      this.type = type;
      this.id = idCounter++;
   }
}
