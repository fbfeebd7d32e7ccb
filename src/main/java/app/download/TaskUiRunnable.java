/*
 * Carries one UI update to whichever executor runs it and dispatches on type. The listener
 * constructor takes type from the caller: 0 calls the status callback and 1 calls the progress
 * callback, each with the task, mode and count. The adapter constructor fixes type 2. Target and
 * data are stored as Object and cast in run, so a type that does not match the constructor's
 * target throws ClassCastException.
 */
package app.download;

import app.events.TaggedFailure;
import com.wellenix.downloader.download.data.TaskInfo;
import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter;

public final class TaskUiRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;
    public final int mode;
    public final int count;

    /**
     * 类型 0、1 通知任务监听器，其他类型更新标签页适配器
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((TaskStateListener) this.target).onStatusChanged((TaskInfo) this.data, this.mode, this.count);
                return;
            case 1:
                ((TaskStateListener) this.target).onProgressChanged((TaskInfo) this.data, this.mode, this.count);
                return;
            // A non-null failure stores mode under its message in the tab colour cache before the
            // colour is posted; a null failure only posts.
            default: {
                HomePageMainTabAdapter adapter = (HomePageMainTabAdapter) this.target;
                TaggedFailure failure = (TaggedFailure) this.data;
                int mode = this.mode;
                int count = this.count;
                if (failure != null) {
                    adapter.tabColorCache.put(failure.message, mode);
                }
                adapter.postTabColor(mode, count);
                return;
            }
        }
    }

    public TaskUiRunnable(TaskStateListener target, TaskInfo data, int mode, int count, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
        this.mode = mode;
        this.count = count;
    }

    public TaskUiRunnable(HomePageMainTabAdapter target, TaggedFailure data, int mode, int count) {
        this.type = 2;
        this.target = target;
        this.data = data;
        this.mode = mode;
        this.count = count;
    }
}
