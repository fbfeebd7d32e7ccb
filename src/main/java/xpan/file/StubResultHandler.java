/*
 * File observer whose onFileEvent never returns normally; every call ends in an exception.
 */
package xpan.file;

import com.wellenix.xpan.bean.XFile;

import app.drive.FileObserverRegistry;

public class StubResultHandler implements FileObserverRegistry.FileObserver {

    public int onFileEvent(XFile file, int event) {
        // 始终抛出 NullPointerException
        throw null;
    }
}
