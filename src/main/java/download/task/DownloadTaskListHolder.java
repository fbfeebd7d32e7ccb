/*
 * Wraps a list of download task entries, storing the given list reference as it is.
 */
package download.task;

import java.util.List;

public class DownloadTaskListHolder {

    public List<DownloadTaskEntry> items;

    public DownloadTaskListHolder(List<DownloadTaskEntry> items) {
        this.items = items;
    }
}
