/*
 * Collects files from successive lookups on a stack: each successful result pushes its XFile, and
 * any failure empties the whole stack rather than leaving part of it.
 */
package app.drive;

import async.callback.ResultDispatcher;

import com.wellenix.xpan.bean.XFile;

import java.util.Stack;

public class FileStackCallback extends ResultDispatcher {

    public final Stack fileStack;

    public FileStackCallback(FileObserverRegistry registry, Stack stack) {
        this.fileStack = stack;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        XFile source = (XFile) data;

        if (result == 0) {
            fileStack.push(source);
        } else {
            fileStack.clear();
        }
    }

}
