/*
 * Scheduled task tied to a usage view, created with the given delay and 0 for ScheduledRunnable's
 * second argument.
 */
package app.xpan.listeners;

import app.resource.QuotaInfo;
import app.task4.ScheduledRunnable;

import com.solvetia.mobile.xpan.widget.XPanUsageView;

public class UsageRefreshTask extends ScheduledRunnable {

    public final XPanUsageView usageView;

    public UsageRefreshTask(XPanUsageView usageView, long delay) {
        super(delay, 0);
        this.usageView = usageView;
    }

    @Override
    public void run() {
        QuotaInfo usageInfo = this.usageView.usageInfo;
        // The quota's limit and usage are read only when the view holds quota info; a null
        // usageInfo returns at once.
        if (usageInfo != null) {
            long limit = usageInfo.limit;
            long usage = usageInfo.usage;
        }
    }
}
