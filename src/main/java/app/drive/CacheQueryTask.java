package app.drive;

import android.util.Pair;

import app.task4.MainThreadTaskRunner;

/**
 * CacheQueryTask 是一个 Task2 的实现，用于查询云盘空间使用情况。
 * 它封装了对主线程执行任务的管理以及与 DriveApi 交互的逻辑。
 */
public class CacheQueryTask extends MainThreadTaskRunner.Task2 {
    // 文件观察者注册表实例，用于管理文件事件相关的操作
    public final FileObserverRegistry registry;

    // 查询密钥，用于唯一标识一次查询操作
    public final String key;

    // 查询模式，决定如何处理查询请求
    public final int mode;

    // 缓存键，与待处理的回调关联，用于缓存结果
    public final Pair cacheKey;

    /**
     * 构造函数，初始化 FileObserverRegistry、API 密钥、模式和缓存键。
     *
     * @param registry 文件观察者注册表实例
     * @param key      查询密钥
     * @param mode     查询模式
     * @param cacheKey 缓存键
     */
    public CacheQueryTask(FileObserverRegistry registry, String key, int mode, Pair cacheKey) {
        // 初始化 registry 为传入的 FileObserverRegistry 实例
        this.registry = registry;
        // 设置查询密钥
        this.key = key;
        // 设置查询模式
        this.mode = mode;
        // 设置缓存键
        this.cacheKey = cacheKey;
    }

    /**
     * 执行查询任务的具体方法。调用 DriveApi 获取配额信息，并通过 QueryCallback 处理结果。
     *
     * @param contextRef          MainThreadTaskRunner 实例，用于管理任务执行流程
     * @param extraParamsAndState 包含额外参数和状态的对象，具体含义依赖于上下文
     */
    @Override
    public void execute(MainThreadTaskRunner contextRef, Object extraParamsAndState) {
        // The runner advances only when QueryCallback fires, not when execute returns. cacheKey
        // must equal the key under which the pending callbacks were registered, since mode 0 looks
        // up and removes that entry.
        QueryCallback callback = new QueryCallback(this, contextRef);
        DriveApi.getInstance().getQuota(this.key, callback);
    }
}
