/*
 * Marker interface that adds nothing to Service2; DownloadApi and ConcurrencyManager implement it.
 */
package app.download;

public interface ConcurrencyCapable extends Service2 {

}
