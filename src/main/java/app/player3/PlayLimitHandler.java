/*
 * Shows a ConvertConfirmDialog, passing it whether the request came from history, with a listener
 * built by XPanFileOpener. It then records a "play_limit_pop_show" event under "android_play". The
 * event goes to Analytics first, and goes to StatReporter's listener through EventLogForwarder
 * only when that listener is set.
 */
package app.player3;

import android.content.Context;

import app.cloud.stats.StatReporter;
import app.cytebex.FileOpener;
import app.dialog3.EventLogPanel;
import analytics.Analytics;
import task.dialog.ConvertConfirmDialog;

import androidx.core.app.EventLogForwarder;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.xpan.XPanFileOpener;

import java.util.HashMap;

public class PlayLimitHandler implements FileOpener {
    @Override
    public void open(Context context, XFile file, boolean isHistory, OpenCallback callback) {
        ConvertConfirmDialog dialog = new ConvertConfirmDialog(context, isHistory);
        dialog.setListener(XPanFileOpener.showPlayLimitDialogListener(context));
        dialog.show();
        String attribute1 = "play_limit_pop_show";
        StatEvent statEvent = StatEvent.build("android_play")
                .addString("attribute1", attribute1);
        Analytics.getInstance().event(statEvent.mEventId, statEvent.getExtraData());
        StatReporter.Listener listener = StatReporter.listener;
        if (listener != null) {
            String eventId = statEvent.mEventId;
            String attribute = statEvent.getExtraData().get("attribute1");
            // A missing attribute is forwarded as an empty string rather than null.
            String attributeValue = attribute == null ? "" : attribute;
            HashMap<String, String> extraData = statEvent.getExtraData();
            EventLogForwarder.forward((EventLogPanel) listener, eventId, attributeValue, extraData);
        }
    }
}
