/*
 * Task step that always queries the quota for the usage view's space with flag 0, then marks the
 * view loaded, shows the quota and advances the runner.
 */
package app.xpan.listeners;

import app.drive.ResultListenerAdapter;
import app.resource.QuotaInfo;
import app.task4.MainThreadTaskRunner;

import com.solvetia.mobile.xpan.widget.XPanUsageView;

import xpan.file.DriveManager;

public class XPanUsageLoadCallback extends MainThreadTaskRunner.Task2 {

    public final XPanUsageView usageView;

    public XPanUsageLoadCallback(XPanUsageView usageView) {
        this.usageView = usageView;
    }

    @Override
    public void execute(MainThreadTaskRunner taskRunner, Object arg) {
        DriveManager.getRepository().queryQuota(0, usageView.space, new ResultListenerAdapter() {
            @Override
            public boolean onResult(int id, Object param, int result, String message, Object var) {
                Integer reqFlag = (Integer)param; // 请求标志
                QuotaInfo quota = (QuotaInfo)var;
                // Setting loaded lets the check task skip its own query later. The quota is passed
                // on through runNext, whereas the check task passes null.
                usageView.loaded = true;
                usageView.showUsage(quota);
                taskRunner.runNext(quota);
                return false;
            }
        });
    }
}
