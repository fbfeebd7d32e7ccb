/*
 * Dialog-style activity that shows a dialog with the login_offline_text message and a confirm
 * button, and records that the popup was shown. onCreate builds the dialog and attaches cancel,
 * confirm and dismiss listeners that each receive this activity. It also sends one analytics event
 * and forwards it to a registered stat listener when one is present. onResume shows the dialog
 * again, and onDestroy dismisses it if it is still showing.
 */
package com.solvetia.mobile.login;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.StatEventExtras;
import androidx.core.app.EventLogForwarder;

import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.XLBaseDialogActivity;
import com.solvetia.mobile.homepage.report.StatEvent;

import java.util.HashMap;

import analytics.Analytics;
import app.dialog2.CommonDialog;
import app.focus.OfflineDialogCancelListener;
import app.focus.OfflineDialogConfirmListener;
import app.focus.OfflineDialogDismissListener;
import app.cloud.stats.StatReporter;
import app.dialog3.EventLogPanel;

  public class XLLoginOfflineDlgActivity extends XLBaseDialogActivity {

      public CommonDialog offlineDialog;

      @Override
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          WindowManager.LayoutParams lp = getWindow().getAttributes();
          lp.width = WindowManager.LayoutParams.MATCH_PARENT;
          lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
          lp.dimAmount = 0.24F;

          // Only the message and the confirm-button text come from resources; the other two text
          // arguments are passed as empty strings.
          offlineDialog = new CommonDialog(this, "", getString(R.string.login_offline_text), "", getString(R.string.confirm), new OfflineDialogCancelListener(this), new OfflineDialogConfirmListener(this));
          offlineDialog.setOnDismissListener(new OfflineDialogDismissListener(this));
          offlineDialog.show();
          // Neither touches outside the dialog nor the back key close it, so closing it is left to
          // its buttons and to code.
          offlineDialog.setCanceledOnTouchOutside(false);
          offlineDialog.setCancelable(false);
          StatEvent event = StatEvent.build("android_xlpan_tab")
                  .addString("attribute1", "xlpan_other_device_login_pop_show");
          Analytics.getInstance().event(event.mEventId, event.getExtraData());
          // Forward the event to the registered receiver, if any
          StatReporter.StatListener receiver = StatReporter.listener;
          if (receiver != null) {
              String eventId = event.mEventId;
              // Reads attribute1 back from the event's extras by event id; a missing value becomes
              // an empty string before the event is forwarded.
              String attribute = (String) StatEventExtras.get(eventId, "statEvent.mEventId", event, "attribute1");
              String attributeOrEmpty = attribute == null ? "" : attribute;
              HashMap<String, String> extraData = event.getExtraData();
              EventLogForwarder.forward((EventLogPanel) receiver, eventId, attributeOrEmpty, extraData);
          }
      }

      @Override
      public void onDestroy() {
          // Dismissing a still-visible dialog before the activity is torn down keeps the dialog's
          // window from outliving the activity.
          if (offlineDialog != null && offlineDialog.isShowing()) {
              offlineDialog.dismiss();
          }
          super.onDestroy();
      }

      @Override
      public void onResume() {
          super.onResume();
          // Shows the same dialog again each time the activity returns to the foreground; onCreate
          // has already set the field by this point.
          this.offlineDialog.show();
      }
  }
