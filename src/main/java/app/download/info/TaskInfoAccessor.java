/*
 * A read-only view shared by whole download tasks and BT sub-tasks, so callers can read titles,
 * sizes, status, content ids and media info without knowing which kind they hold.
 */
package app.download.info;

public interface TaskInfoAccessor {

    public long getSubIndex();

    public int getVideoDuration();

    public String getLocalFileName();

    public boolean isMusic();

    public String getCid();

    public String getGcid();

    public int getFirstMediaState();

    public long getFileSize();

    public String getTitle();

    public long getDownloadedSize();

    public int getTaskStatus();

    public String getFilePath();

    public boolean isBtSubTask();
}
