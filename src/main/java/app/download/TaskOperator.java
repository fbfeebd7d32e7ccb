/*
 * Contract for controlling existing download tasks by id. It covers pausing, resuming, restarting,
 * removing, hiding and invalidating tasks, querying their state and progress, and changing details
 * such as the origin, custom flags or selected torrent sub-files.
 */
package app.download;

import android.net.Uri;

public interface TaskOperator extends Service2 {

    boolean isTaskPaused(long taskId);

    int getTaskProgress(long taskId);

    int getTaskState(long taskId);

    int restartTasks(boolean paid, long... taskIds);

    boolean removeTasksChecked(boolean deleteFile, long... taskIds);

    int pauseTasks(long... tasks);

    int resumeTasks(boolean paid, long... taskIds);

    void pauseAllTasks();

    int removeTasks(boolean deleteFile, long... taskIds);

    void setHighSpeedTrialEnable(boolean enable);

    int invalidateTask(long taskId);

    int setCustomFlags(long taskId, long customFlags);

    int changeOrigin(long taskId, String newOrigin);

    int selectSubTasks(long taskId, long[] fileIndexes);

    Uri getDownloadUri();

    void reportExternalInfo(long taskId, int infoType, String info, String xlid);

    int hideTask(long taskId);
}
