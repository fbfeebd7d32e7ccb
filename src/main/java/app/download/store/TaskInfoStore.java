/*
 * Holds a shared LRU cache of up to 1000 TaskBasicInfo entries keyed by Long, plus per-instance
 * column indexes and a list of basic infos.
 */
package app.download.store;

import android.util.LruCache;

import com.wellenix.downloader.download.data.TaskBasicInfo;

import download.task.TaskColumnIndex;

import java.util.LinkedList;
import java.util.List;

public class TaskInfoStore {

    /**
     * Once a 1001st entry is put, LruCache evicts the least recently used one.
     */
    public static final LruCache<Long, TaskBasicInfo> basicInfoCache = new LruCache<>(1000);

    public final TaskColumnIndex columnIndex = new TaskColumnIndex();
    public final List<TaskBasicInfo> taskBasicInfos = new LinkedList<>();

}
