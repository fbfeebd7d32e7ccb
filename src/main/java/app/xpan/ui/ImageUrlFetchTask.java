/*
 * First step of a main-thread task chain that saves the image being viewed. It queries the drive
 * repository for the file and passes the file's web content link to the next task in the runner.
 * When the query returns no file or no link, it drops the next pending task and sends false onward
 * instead.
 */
package app.xpan.ui;

import android.text.TextUtils;

import app.drive.ResultListenerAdapter;
import app.task4.MainThreadTaskRunner;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.xpan.XPanPhotoViewActivity;

import xpan.file.DriveManager;

public class ImageUrlFetchTask extends MainThreadTaskRunner.CallbackTask{
    public final XFile file;

    public ImageUrlFetchTask(XPanPhotoViewActivity activity, XFile xFile) {
        this.file = xFile;
    }

    @Override
    public void execute(MainThreadTaskRunner mainThreadTaskRunner, Object o) {
        DriveManager.getRepository().queryFiles(file.getSpace(),
                file.getId(), 2, "", "", new ResultListenerAdapter() {
                    @Override
                    public boolean onResult(int code, Object key, int flag, String msg, Object data) {
                        String fileId = (String) key;
                        XFile xFile = (XFile) data;
                        // Without a link the copy step is skipped: the last step gets false, shows
                        // the failure toast and gives the button back.
                        if (xFile != null && !TextUtils.isEmpty(xFile.getWebContentLink())) {
                            // The link becomes the input object of the next queued task.
                            mainThreadTaskRunner.runNext(xFile.getWebContentLink());
                        } else {
                            // poll removes the queued copy task, so the false from runNext reaches
                            // the task after it.
                            mainThreadTaskRunner.pendingTasks.poll();
                            mainThreadTaskRunner.runNext(false);
                        }
                        return false;
                    }
                });
    }
}
