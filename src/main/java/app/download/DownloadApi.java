/*
 * Combines all the download sub-interfaces into one type, so a single implementation can serve
 * every role.
 */
package app.download;

public interface DownloadApi extends Service2, TaskCreator, TaskOperator, TaskLimiter, TrialSwitch, VodController,
    LoginInfoOperator, ServiceMarker, TaskStore, ConcurrencyCapable {

}
