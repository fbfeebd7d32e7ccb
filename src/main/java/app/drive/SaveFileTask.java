package app.drive;

import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;

/** Stores the file of the step before again and tells its folder, whose rows show its download. */
public class SaveFileTask extends MainThreadTaskRunner.BackgroundTask<XFile> {
    public final FileObserverRegistry registry;

    public SaveFileTask(FileObserverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, XFile file) {
        if (file != null) {
            registry.updateFile(file, null);
        }
    }
}
