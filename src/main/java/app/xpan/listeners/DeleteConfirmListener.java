/*
 * Handles the confirm button of a delete dialog. It dismisses the dialog, groups the given XFile
 * list by space into a map, and shows a loading dialog whose message includes the total file
 * count.
 */
package app.xpan.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.util.ArrayMap;

import app.dialog.LoadingDialog;
import app.drive.ResultListener;

import com.wellenix.xpan.bean.XFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final List files;
    public final ResultListener callback;
    public final Context context;

    public DeleteConfirmListener(List files, ResultListener callback, Context context) {
        this.files = files;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 记录群要删除不同分区的文件
        Map<String, List<XFile>> spaceFiles = new ArrayMap<>();
        List<XFile> files;
        // 将需要删除的文件进行分区归类
        for (XFile xFile : (List<XFile>)this.files) {
            files = spaceFiles.get(xFile.getSpace());
            if (files == null) {
                spaceFiles.put(xFile.getSpace(), (files = new ArrayList<>()));
            }
            files.add(xFile);
        }
        // An empty file list leaves the map empty, so no loading dialog appears; otherwise the
        // count shown is the whole list's size, not the number of spaces.
        if (spaceFiles.values().iterator().hasNext()) {
            LoadingDialog.show(context, "正在删除" + this.files.size() + "个文件", false, null);
        }
    }
}
