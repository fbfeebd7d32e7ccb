/*
 * Completion step for a UserTask. It first delivers the result to the task's own callback, then
 * notifies the global listeners through message 11. The result object carries either outcome: an
 * ErrorException instance goes to onError, and anything else, including null, goes to onSuccess. A
 * cancelled task skips its callback and its removal but still reaches the global notification.
 */
package cloud.welsalia.sdk.utils;

import android.os.Handler;
import android.os.Message;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.task.UserTask;

public class XbaseApiClientProxy$4 implements Runnable {
    public final XbaseApiClientProxy proxy;
    public final UserTask task;
    public final Object data;
    public final boolean removeOnDone;

    public XbaseApiClientProxy$4(XbaseApiClientProxy proxy, UserTask task, Object data, boolean removeOnDone) {
        this.proxy = proxy;
        this.task = task;
        this.data = data;
        this.removeOnDone = removeOnDone;
    }

    @Override
    public void run() {
        UserTask task1 = task;
        Object data1 = data;
        boolean removeOnDone1 = removeOnDone;
        if (UserTask.TASKSTATE.TS_CANCELED != task1.state) {
            // The task is marked TS_DONE before the callback runs, so a callback that inspects the
            // task already sees it finished.
            task1.state = UserTask.TASKSTATE.TS_DONE;
            if (task1.callback!=null) {
                if (!(data1 instanceof ErrorException)) {
                    task1.callback.onSuccess(data1);
                } else {
                    task1.callback.onError((ErrorException)data1);
                }
            }
            // Removal comes after the callback, so getTask still finds the task while onSuccess or
            // onError runs.
            if (removeOnDone1) {
                task1.proxy.removeTask(task1.taskId);
            }
        }

        XbaseLog.v("XLUserUtil", "notify to global listener task = "+task.taskId);
        // 通知全局listener：有handler时发消息，否则直接处理
        Object[] objs = {task, data};
        Handler handler = proxy.handler;
        Message message;
        // Without a handler the message is built by hand and, below, handled at once on the
        // current thread instead of being queued.
        if (handler != null) {
            message = handler.obtainMessage(11, objs);
        } else {
            message = Message.obtain();
            message.what = 11;
            message.obj = objs;
        }
        Handler sender = proxy.handler;
        if (sender != null) {
            sender.sendMessage(message);
        } else {
            proxy.handleMessage(message);
        }
    }
}
