/*
 * Task step that makes sure the usage view has quota data before the runner moves on. If the view
 * is already loaded, it advances at once; otherwise it queries the quota for the view's space with
 * flag 2, shows the result, then advances.
 */
package app.xpan.listeners;

import app.drive.ResultListenerAdapter;
import app.resource.QuotaInfo;
import app.task4.MainThreadTaskRunner;

import com.solvetia.mobile.xpan.widget.XPanUsageView;

import xpan.file.DriveManager;

public class XPanUsageCheckCallback extends MainThreadTaskRunner.Task2 {

    public final XPanUsageView usageView;

    public XPanUsageCheckCallback(XPanUsageView usageView) {
        this.usageView = usageView;
    }

    @Override
    public void execute(MainThreadTaskRunner taskRunner, Object arg) {
        // 如果已经获取过最新数据，直接执行下一步
        if (usageView.loaded) {
            taskRunner.runNext(null);
        }
        else {
            // This flag 2 query does not set loaded, unlike the load task, so a later check queries
            // again.
            DriveManager.getRepository().queryQuota(2, usageView.space,
                new ResultListenerAdapter() {
                    @Override
                    public boolean onResult(int id, Object param, int result, String message,
                                            Object var) {
                        Integer reqFlag = (Integer)param; // 请求标志
                        QuotaInfo quota = (QuotaInfo)var;
                        usageView.showUsage(quota);
                        // runNext gets null on both paths, so the next step never receives a quota
                        // from this task. It runs after showUsage and whatever the result code is.
                        taskRunner.runNext(null);
                        return false;
                    }
                });
        }
    }
}
