/*
 * Asks the "secure" service whether a URL is risky, stores the site in the repository when it is
 * not, and posts an AddWebResultTask with the verdict.
 */
package home.website.data;

import com.wellenix.service.ISecure;
import com.wellenix.service.XLServiceProvider;

import app.util2.MainHandler;
import app.context.AppContext;
import app.services.AppServices;

public class RiskCheckTask implements Runnable {
   public final String url;
   public final RiskCheckCallback context;

   public RiskCheckTask(String url, RiskCheckCallback context) {
      this.url = url;
      this.context = context;
   }

   @Override
   public void run() {
      ISecure secure = (ISecure)XLServiceProvider.getDefault(AppContext.context).getService("secure");
      boolean risky = false;
      // With no secure service the URL counts as not risky and the site is saved.
      if (secure != null) {
         risky = secure.isRisk(1, this.url, false);
      }

      // The callback must be an AddWebContext, since the cast supplies the site and the screen.
      AddWebContext addContext = (AddWebContext)this.context;
      if (!risky) {
         ((WebSiteRepository)AppServices.getInstance().getService(WebSiteRepository.class)).insert(addContext.info);
      }

      MainHandler.post(new AddWebResultTask(addContext, risky));
   }
}
