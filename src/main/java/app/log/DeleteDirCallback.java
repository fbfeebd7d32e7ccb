/*
 * Wraps a TaskListener so the given directory is removed on either outcome before the call is
 * passed on to the listener, which may be null.
 */
package app.log;

import app.net.TaskListener;

import java.io.File;

// 回调时删除掉 log 文件夹
public class DeleteDirCallback implements TaskListener {
    public final File dir;
    public final TaskListener listener;
    public DeleteDirCallback(File dir, TaskListener listener){
        this.dir = dir;
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String msg) {
        // The delete result is ignored, so the listener is called even if files remain.
        FileUtils.deleteFile(dir.getAbsolutePath());
        if (listener != null){
            listener.onFailure(code, msg);
        }
    }

    @Override
    public void onSuccess() {
        FileUtils.deleteFile(dir.getAbsolutePath());
        if (listener != null){
            listener.onSuccess();
        }
    }
}
