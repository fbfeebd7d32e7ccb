/*
 * Carries the add-site fragment, the site being added and the view model from the risk check to
 * the result task, which clears the fragment's inputs and publishes the site.
 */
package home.website.data;

import com.solvetia.mobile.homepage.website.AddWebFragment;
import com.solvetia.mobile.homepage.website.AddWebSiteViewModel;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

public class AddWebContext implements RiskCheckCallback {
   public final AddWebFragment fragment;
   public final SearchFrequentInfo info;
   public final AddWebSiteViewModel model;

   public AddWebContext(AddWebFragment fragment, SearchFrequentInfo info, AddWebSiteViewModel model) {
      this.fragment = fragment;
      this.info = info;
      this.model = model;
   }
}
