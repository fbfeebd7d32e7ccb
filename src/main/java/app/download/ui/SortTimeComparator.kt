/*
 * Orders tasks by sortTime descending, so larger sortTime values come first.
 */
package app.download.ui

import com.wellenix.downloader.download.data.TaskInfo

class SortTimeComparator<T> : Comparator<TaskInfo> {

    override fun compare(o1: TaskInfo, o2: TaskInfo): Int {
        return compareValues(o2.sortTime, o1.sortTime)
    }
}
