package app.download;

/** A service that begins its work when it is registered (see DownloadTaskManager). */
public interface Startable {
    void start();
}
