/*
 * Receives the quota lookup started by CacheQueryTask. When the mode is 0, it hands the result to
 * any listeners waiting on the task's cache key, and in every case it then advances the runner
 * with the quota object.
 */
package app.drive;

import java.util.Set;

import app.resource.QuotaInfo;
import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;

/**
 * QueryCallback 是一个 ResultDispatcher 实现，用于处理额度查询操作的结果。
 * 它负责接收从服务器获取到的额度信息，并根据当前任务模式决定是否通知等待中的监听器。
 */
public class QueryCallback extends ResultDispatcher {
    // 当前任务引用，用于访问任务相关信息
    public final CacheQueryTask task;
    // MainThreadTaskRunner 实例，用于执行异步任务
    public final MainThreadTaskRunner runner;

    /**
     * 构造函数，初始化 CacheQueryTask 和 MainThreadTaskRunner。
     *
     * @param task   当前查询任务实例
     * @param runner MainThreadTaskRunner 实例
     */
    public QueryCallback(CacheQueryTask task, MainThreadTaskRunner runner) {
        this.task = task;
        this.runner = runner;
    }

    /**
     * 处理查询结果，根据任务模式决定是否通知等待中的监听器。
     *
     * @param resultCode 操作结果代码
     * @param message    操作结果消息
     * @param data       查询到的额度信息对象
     */
    @Override
    public void onResult(int resultCode, String message, Object data) {
        QuotaInfo quota = (QuotaInfo) data;
        if (this.task.mode == 0) {
            // Waiters are looked up by cacheKey. Each one gets the result and then onDone, and the
            // entry is removed afterward so the same waiters are not notified again.
            Set<ResultListener<Integer, QuotaInfo>> callbacks = this.task.registry.pendingCallbacks.get(this.task.cacheKey);
            if (callbacks != null) {
                for (ResultListener<Integer, QuotaInfo> callback : callbacks) {
                    callback.onResult(0, this.task.mode, resultCode, message, quota);
                    callback.onDone();
                }
            }
            this.task.registry.pendingCallbacks.remove(this.task.cacheKey);
        }
        // Runs in every mode and also on failure, passing along whatever object the API returned,
        // even for a nonzero code.
        this.runner.runNext(quota);
    }
}
