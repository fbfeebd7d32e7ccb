/*
 * Resolves a single file by ID, starting from the copy held in the registry and deciding whether
 * to return it, fetch its share details, or reload it from the server. Every path ends in
 * CallbackUtils.dispatchResult with a code, a message and a file. For server reloads, that final
 * step is handed to FileCallback, which also updates the registry.
 */
package app.drive;

import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;
import pan.task.CallbackUtils;

public class FileTask extends MainThreadTaskRunner.BackgroundTask {

    public final FileObserverRegistry registry;
    public final String fileId;
    /**
     * When this is false and type is neither 1 nor 2, no network request is made.
     */
    public final boolean forced;
    /**
     * Type 2 forces a server reload even when a valid cached copy exists.
     */
    public final int type;
    public final String source;
    public final String extra;
    public final String defaultSpace;
    public final String keyword;
    public final String order;

    public FileTask(FileObserverRegistry registry, String fileId, boolean forced, int type, String source,
                    String extra, String defaultSpace, String keyword, String order) {
        this.registry = registry;
        this.fileId = fileId;
        this.forced = forced;
        this.type = type;
        this.source = source;
        this.extra = extra;
        this.defaultSpace = defaultSpace;
        this.keyword = keyword;
        this.order = order;
    }

    @Override
    public void execute(MainThreadTaskRunner contextRef, Object params) {
        FileObserverRegistry mgr = this.registry;
        XFile cachedFile = mgr.queryFile("file_id=?", new String[]{this.fileId}, 3);

        // 非强制且类型不是 1 或 2 时，直接返回缓存中的文件
        if (!this.forced && this.type != 1 && this.type != 2) {
            // Returns the cached lookup with code 0, even when it is null.
            CallbackUtils.dispatchResult(new Object[]{0, "", cachedFile}, contextRef);
            return;
        }

        if (cachedFile != null && cachedFile.hasExtraFlag()) {
            // 处理带有 extra 标记的文件
            if (cachedFile.isFolder()) {
                CallbackUtils.dispatchResult(new Object[]{0, "", cachedFile}, contextRef);
            } else if (cachedFile.getShare() != null) {
                DriveApi.getInstance().getShareFileInfo(true, this.fileId, this.source, this.extra, cachedFile.getShare(),
                        new ResultDispatcher() {
                            @Override
                            public void onResult(int code, String message, Object file) {
                                XFile result = (XFile) file;
                                // On a nonzero code, the cached copy is returned instead of the
                                // share lookup result.
                                CallbackUtils.dispatchResult(new Object[]{code, message, code != 0 ? cachedFile : result}, contextRef);
                            }
                        });
            } else {
                // A flagged file that is not a folder and has no share data cannot be resolved, so
                // code -1003 is returned with no file.
                CallbackUtils.dispatchResult(new Object[]{-1003, "", null}, contextRef);
            }
        } else if (cachedFile == null || type == 2 || cachedFile.isUrlExpired()) {
            // 文件不存在或需要更新
            String space = cachedFile != null ? cachedFile.getSpace() : this.defaultSpace;
            // Reloads when there is no cached copy, when type is 2, or when the cached URL has
            // expired. The cached space is preferred, so a null cache falls back to defaultSpace.
            FileCallback callback = new FileCallback(this, contextRef, cachedFile);
            DriveApi.getInstance().getFileWithOptions(true, space, this.fileId,
                    this.source, this.keyword, this.extra, this.order, callback);
        } else {
            // 直接返回缓存中的文件
            FileObserverRegistry.TabCallback observer = this.registry.tabCallback;
            if (observer != null) {
                "SPACE_SAFE".equals(cachedFile.getSpace());
            }
            CallbackUtils.dispatchResult(new Object[]{0, "", cachedFile}, contextRef);
        }
    }
}
