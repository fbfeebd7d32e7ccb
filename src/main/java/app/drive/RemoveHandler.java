package app.drive;

import com.wellenix.xpan.bean.XFile;

/**
 * RemoveHandler 是一个结果监听器适配器，专门用于处理文件移除事件。
 * 它继承自 ResultListenerAdapter 并重写了 onResult 方法来执行具体的文件移除逻辑。
 */
public class RemoveHandler extends ResultListenerAdapter {

    /**
     * 外部类引用，用于访问文件存储功能。
     */
    public final PlayTaskCallback owner;

    /**
     * 构造函数，初始化外部类引用。
     *
     * @param owner 外部类 PlayTaskCallback 的实例
     */
    public RemoveHandler(PlayTaskCallback owner) {
        this.owner = owner;
    }

    /**
     * 当文件移除操作完成时调用此方法。
     * 如果返回了文件对象，则从本地文件存储中删除该文件。
     *
     * @param type       操作类型
     * @param fileId     文件的唯一标识符
     * @param resultCode 结果代码
     * @param message    结果消息字符串
     * @param data       包含文件数据的对象
     * @return 始终返回 false
     */
    @Override
    public boolean onResult(int type, Object fileId, int resultCode, String message, Object data) {
        // 将传入的数据对象转换为 XFile 类型，表示文件对象
        XFile file = (XFile) data;
        // A null file is ignored. A non-null one is removed whatever the result code is.
        if (file != null) {
            // 从本地文件存储中删除指定的文件
            this.owner.service.removeFile(file, null);
        }

        // Always returns false, whatever the result.
        return false;
    }
}
