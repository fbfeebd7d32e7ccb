/*
 * Declares callbacks for creation, change and deletion of directories and of files, each taking
 * the affected File, plus onStart and onStop hooks that receive the Commons IO
 * FileAlterationObserver.
 */
package file.monitor;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationObserver;

public interface FileAlterationListener {
  public abstract void onStart(final FileAlterationObserver observer);

  public abstract void onDirectoryCreate(final File directory);

  public abstract void onDirectoryChange(final File directory);

  public abstract void onDirectoryDelete(final File directory);

  public abstract void onFileCreate(final File file);

  public abstract void onFileChange(final File file);

  public abstract void onFileDelete(final File file);

  public abstract void onStop(final FileAlterationObserver observer);

}
