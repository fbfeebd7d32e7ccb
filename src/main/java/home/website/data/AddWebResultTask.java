/*
 * Runs after a site's risk check: it closes the loading dialog, then either warns that the site is
 * risky or publishes the site to the view model and empties the title and URL fields.
 */
package home.website.data;

import android.app.Activity;

import com.wellenix.mobile.R;

import app.dialog.LoadingDialog;
import app.ui2.ToastHelper;

public class AddWebResultTask implements Runnable {
   public final AddWebContext context;
   public final boolean risky;

   public AddWebResultTask(AddWebContext context, boolean risky) {
      this.context = context;
      this.risky = risky;
   }

   @Override
   public void run() {
      // The dialog is dismissed before any early return, including when the fragment or its
      // activity is gone.
      LoadingDialog.dismiss();
      if (this.risky) {
         if (!this.context.fragment.isAdded()) {
            return;
         }

         ToastHelper.showLongToast(this.context.fragment.getString(R.string.add_website_home_add_risk_error_tip));
      } else {
         Activity activity = this.context.fragment.getActivity();
         if (activity == null) {
            return;
         }

         if (activity.isFinishing()) {
            return;
         }

         this.context.model.siteAddedEvent.setValue(this.context.info);
         this.context.fragment.titleInput.setText("");
         this.context.fragment.urlInput.setText("");
      }

   }
}
