/*
 * Finishes a successful bookmark save on the collection edit screen. All work is posted to the UI
 * thread. When the saved url differs from the name given at construction, the url is cached and
 * redirect records keyed by it are queued for removal on the write executor. Then the loading
 * dialog is closed, success is reported, a toast is shown and the activity finishes.
 */
package app.collect;

import android.text.TextUtils;

import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.search.website.CollectionEditActivity;
import app.ui2.ToastHelper;
import website.collection.BookmarkApi;

public class SaveSuccessCallback implements BookmarkApi.CompletionCallback {

    public final CollectionEditActivity activity;
    public final String name;

    public SaveSuccessCallback(CollectionEditActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(name, activity.website.getUrl())) {

                    activity.collectHelper.cacheUrl(activity.website.getUrl(), false);

                    // 删除以新网址为 PreUrl 的重定向记录
                    String u = activity.website.getUrl();
                    // An empty url skips only the delete task; the caching above has already run.
                    if (!TextUtils.isEmpty(u)) {
                        RedirectDeleteByUrlTask runnable = new RedirectDeleteByUrlTask(u);
                        XLThreadPool.ReadWriteExecutors.writeExecutor.execute(runnable);
                    }
                }
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                StatReporter.reportSaveResult(true, "");
                ToastHelper.showLongToast("保存成功");
                activity.finish();
            }
        });
    }
}
