package app.drive;

import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;
import pan.task.CallbackUtils;

/**
 * FileCallback 是一个回调类，继承自 ResultDispatcher。
 * 它用于处理文件操作的结果，并根据不同的条件决定如何分发这些结果。
 */
public class FileCallback extends ResultDispatcher {
    // FileTask 实例，包含文件操作的具体信息
    public final FileTask task;
    // MainThreadTaskRunner 实例，用于在主线程中执行任务
    public final MainThreadTaskRunner runner;
    // 缓存的 XFile 对象，可能会在某些情况下返回给调用者
    public final XFile cachedFile;

    /**
     * 构造函数，初始化 FileTask、MainThreadTaskRunner 和缓存的 XFile 对象。
     *
     * @param task   文件任务实例
     * @param runner 主线程任务运行器
     * @param file   缓存的文件对象
     */
    public FileCallback(FileTask task, MainThreadTaskRunner runner, XFile file) {
        this.task = task;
        this.runner = runner;
        this.cachedFile = file;
    }

    /**
     * 处理文件操作结果的方法。根据结果的不同状态，决定如何处理和分发结果。
     *
     * @param resultCode 文件操作的结果代码
     * @param message    附加的消息信息
     * @param data       文件操作的结果对象
     */
    @Override
    public void onResult(int resultCode, String message, Object data) {
        XFile file = (XFile) data;

        // 如果任务被强制执行，则直接分发结果
        if (this.task.forced) {
            // A forced task skips delete handling and the registry update. On a nonzero code it
            // falls back to the cached file, which may be null.
            CallbackUtils.dispatchResult(new Object[]{resultCode, message, resultCode != 0 ? this.cachedFile : file}, this.runner);
        } else {
            // 处理文件被删除或特定错误码的情况
            if (resultCode == -4) {
                // Code -4 records the deletion with the file's delete time, or "" when no file
                // came back, and then continues to dispatch below.
                FileObserverRegistry.handleDeleted(this.task.registry, this.task.fileId, false, file != null ? file.getDeleteTime() : "");
            } else if (resultCode == -9 || resultCode == -12) {
                // 分发不带文件的错误结果并结束
                // Codes -9 and -12 end with a null file and do not fall back to the cached copy.
                CallbackUtils.dispatchResult(new Object[]{resultCode, message, null}, this.runner);
                return;
            }

            // 如果是从缓存获取文件，直接分发结果
            if ("CACHE".equals(this.task.source)) {
                CallbackUtils.dispatchResult(new Object[]{resultCode, message, file}, this.runner);
            } else {
                // 将文件结果放入注册表
                if (resultCode == 0) {
                    FileObserverRegistry registry = this.task.registry;
                    String parentId = file.getParentId();
                    // On success the file is stored under its parent, and extra and share are
                    // taken from the cached record when one exists.
                    registry.putFile(parentId, file, false);
                    if (this.cachedFile != null) {
                        file.setExtra(this.cachedFile.getExtra());
                        file.setShare(this.cachedFile.getShare());
                    }
                }

                // 分发最终的结果
                // A nonzero code returns the cached file, which may be null, instead of the server
                // result.
                CallbackUtils.dispatchResult(new Object[]{resultCode, message, resultCode != 0 ? this.cachedFile : file}, this.runner);
            }
        }
    }
}
