/*
 * Static hub for the drive module. ensureInitialized wires the drive context, request handler and
 * user id source once, behind a volatile flag and a lock on DriveManager.class, and creates the
 * sort listener list. The repository getters, listener registration and setSortOrder call it
 * first. Six fixed sort descriptions and a video filter are built at class load. The current sort
 * is loaded lazily from FilterPrefs; setSortOrder replaces it, then writes it back and passes it
 * to the registered listeners.
 */
package xpan.file;

import androidx.annotation.NonNull;

import analytics.Analytics;
import com.wellenix.xpan.bean.XFile;

import app.context.AppContext;
import app.drive.FileObserverRegistry;
import app.drive.FilterPrefs;
import app.drive.SyncManager;
import app.drive.XpanContext;
import app.drive.QueryBuilder;
import app.task4.CallbackList;

import java.util.List;
import java.util.Objects;

/** xPan 业务类 */
public class DriveManager {
    /** 初始化标记 */
    public volatile static boolean initialized;

    /**
     * 初始化
     */
    public static void ensureInitialized() {
        // The volatile flag lets later calls skip the lock, and the second check stops two threads
        // that both passed the first from wiring everything twice.
        if (!initialized) {
            synchronized (DriveManager.class) {
                if (!initialized) {
                    // The drive's context, its requests, and its user: the one whose tasks the
                    // task manager serves (the drive tab registers the signed-in user),
                    // set before the flag, which lets other threads past the check.
                    XpanContext.appContext = AppContext.context;
                    XpanContext.driveApi = new ApiRequestHandler();
                    // The lambda reads SyncManager on every call, so the user id follows later
                    // sign-in changes instead of being fixed now.
                    XpanContext.userIdProvider = () -> SyncManager.getInstance().userId;
                    manager = new CallbackList<>();
                    // Both fields then refer to one list, so a listener added under either name
                    // gets setSortOrder's notifications.
                    sortListeners = manager;
                    initialized = true;
                    Objects.requireNonNull(Analytics.getInstance());
                    Objects.requireNonNull(Analytics.getInstance());
                }
            }
        }
    }

    /** 查询排序设置。 */
    public interface OnSortChangedListener {
        void onSortChanged(QueryBuilder sortOrder);
    }

    /** 排序设置的回调的表 */
    public static CallbackList<OnSortChangedListener> manager;

    /** manager under the name the sort view reads. */
    public static CallbackList<OnSortChangedListener> sortListeners;

    /**
     * Registration runs ensureInitialized first because manager is null until the setup has run.
     */
    public static void registerSortChangedListener(OnSortChangedListener listener) {
        ensureInitialized();
        manager.add(listener);
    }

    public static void unregisterSortChangedListener(OnSortChangedListener listener) {
        ensureInitialized();
        manager.remove(listener);
    }

    /** 默认的存储文件根节点 */
    public static XFile myDriveFile;

    public static XFile speedDownloadFile;

    /** 当前排序。 */
    public static volatile QueryBuilder sortOrder;

    /** 视频文件过滤。 */
    public static final QueryBuilder videoFilter;

    public static final QueryBuilder sortByNameAsc;
    public static final QueryBuilder sortByNameDesc;
    public static final QueryBuilder sortByTimeDesc;
    public static final QueryBuilder sortByTimeAsc;
    public static final QueryBuilder sortBySizeAsc;
    public static final QueryBuilder sortBySizeDesc;

    static {
        videoFilter = new QueryBuilder();
        // The clause is appended with a leading " AND ", so it narrows whatever condition the
        // builder already holds; a row matches by a video MIME prefix or by its lower-cased
        // extension being in the list.
        videoFilter.where.append(" AND ").append(
                ""
                        + "(mime_type LIKE 'video/%' "
                        + " OR LOWER(file_extension) IN ("
                        + "'.wmv', '.asf', '.asx', '.rm', '.rmvb', '.mpg', '.mpeg', '.mpe', '.3gp', '.3g2', '.divx', '.dv', '.m2ts', '.qt', '.webm', "
                        + "'.mov', '.mp4', '.m4v', '.avi', '.mkv', '.flv', '.f4v', '.vob', '.ts', '.xv', '.swf'"
                        + ")"
                        + ")");
        // Every sort set first orders by kind with flag 1, then by its own column: the Asc sets
        // pass 0 there and the Desc sets pass 1. Names use the LOCALIZED collation.
        sortByNameAsc = new QueryBuilder();
        sortByNameAsc.orderBy("kind", 1);
        sortByNameAsc.orderBy("sort_name COLLATE LOCALIZED ", 0);

        sortByNameDesc = new QueryBuilder();
        sortByNameDesc.orderBy("kind", 1);
        sortByNameDesc.orderBy("sort_name COLLATE LOCALIZED ", 1);

        sortByTimeDesc = new QueryBuilder();
        sortByTimeDesc.orderBy("kind", 1);
        sortByTimeDesc.orderBy("create_time", 1);

        sortByTimeAsc = new QueryBuilder();
        sortByTimeAsc.orderBy("kind", 1);
        sortByTimeAsc.orderBy("create_time", 0);

        // The size sets break ties between equal sizes by name with flag 0, in both directions.
        sortBySizeAsc = new QueryBuilder();
        sortBySizeAsc.orderBy("kind", 1);
        sortBySizeAsc.orderBy("size", 0);
        sortBySizeAsc.orderBy("sort_name COLLATE LOCALIZED ", 0);

        sortBySizeDesc = new QueryBuilder();
        sortBySizeDesc.orderBy("kind", 1);
        sortBySizeDesc.orderBy("size", 1);
        sortBySizeDesc.orderBy("sort_name COLLATE LOCALIZED ", 0);
    }

    /**
     * Forwards to the repository; the sortOrder parameter is the caller's, not the stored current
     * order.
     */
    public static List<XFile> queryFiles(
            String space, String parent, int category, String name, boolean includeRoot,
            QueryBuilder sortOrder) {
        return getRepository().listFiles(space, parent, category,
                name, includeRoot, sortOrder);
    }

    /** 获取当前的「查询参数」描述。 */
    public static QueryBuilder getSortOrder() {
        // An unknown or missing preference yields sortByTimeDesc. For example "ORDER_BY_TIME",
        // which setSortOrder writes for time-descending, matches no branch and lands in the else,
        // so the saved value restores the same order.
        if (sortOrder == null) {
            ensureInitialized();
            if ("ORDER_BY_NAME".equals(FilterPrefs.getDefaultFilter())) {
                sortOrder = sortByNameAsc;
            } else if ("ORDER_BY_NAME_DESC".equals(FilterPrefs.getDefaultFilter())) {
                sortOrder = sortByNameDesc;
            } else if ("ORDER_BY_TIME_ASC".equals(FilterPrefs.getDefaultFilter())) {
                sortOrder = sortByTimeAsc;
            } else if ("ORDER_BY_SIZE_DESC".equals(FilterPrefs.getDefaultFilter())) {
                sortOrder = sortBySizeDesc;
            } else if ("ORDER_BY_SIZE".equals(FilterPrefs.getDefaultFilter())) {
                sortOrder = sortBySizeAsc;
            } else {
                sortOrder = sortByTimeDesc;
            }
        }
        return sortOrder;
    }

    /** 数据仓库。 */
    public static FileObserverRegistry getRepository() {
        DriveManager.ensureInitialized();
        return FileObserverRegistry.getInstance();
    }

    /** getRepository under the names other callers give it. */
    public static FileObserverRegistry getRegistry() {
        return getRepository();
    }

    public static FileObserverRegistry getFileSystem() {
        return getRepository();
    }

    public static FileObserverRegistry getInstance() {
        return getRepository();
    }

    /**
     * Filled once at class load without ensureInitialized, unlike getRepository.
     */
    public static final FileObserverRegistry repository = FileObserverRegistry.getInstance();

    /** 设置数据排序方式 */
    public static void setSortOrder(@NonNull QueryBuilder newOrder) {
        DriveManager.ensureInitialized();
        // Compared by identity: passing the current object does nothing, while an equal but
        // separate builder replaces it and notifies.
        if (sortOrder == newOrder) {
            return;
        }
        sortOrder = newOrder;
        // 通知回调
        CallbackList<OnSortChangedListener> manager = DriveManager.manager;
        if (manager != null) {
            manager.notifyCallbacks(
                    new CallbackList.Callback() {
                        @Override
                        public void onCallback(Object listener, Object[] args) {
                            // The preference is written inside this callback, so it is saved only
                            // when notifyCallbacks runs the callback. A builder other than the
                            // five named here is saved as "ORDER_BY_TIME" and comes back as
                            // sortByTimeDesc.
                            OnSortChangedListener sortListener = (OnSortChangedListener) listener;
                            if (getSortOrder() == sortByNameAsc) {
                                FilterPrefs.setDefaultFilter("ORDER_BY_NAME");
                            } else if (getSortOrder() == sortByNameDesc) {
                                FilterPrefs.setDefaultFilter("ORDER_BY_NAME_DESC");
                            } else if (getSortOrder() == sortByTimeAsc) {
                                FilterPrefs.setDefaultFilter("ORDER_BY_TIME_ASC");
                            } else if (getSortOrder() == sortBySizeDesc) {
                                FilterPrefs.setDefaultFilter("ORDER_BY_SIZE_DESC");
                            } else if (getSortOrder() == sortBySizeAsc) {
                                FilterPrefs.setDefaultFilter("ORDER_BY_SIZE");
                            } else {
                                FilterPrefs.setDefaultFilter("ORDER_BY_TIME");
                            }
                            // Listeners get getSortOrder() at callback time, which is the newest
                            // order if it has changed again since.
                            sortListener.onSortChanged(getSortOrder());
                        }
                    });
        }
    }
}
