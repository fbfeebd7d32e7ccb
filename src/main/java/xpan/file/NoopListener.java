package xpan.file;

import app.drive.FileObserverRegistry;

/** 空实现的变化监听 */
public class NoopListener implements FileObserverRegistry.ChangeListener {

}
