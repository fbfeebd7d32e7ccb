package app.download;

/** A service of the download engine, registered under its interface class (see XLDownloaderImpl). */
public interface Service2 {
}
