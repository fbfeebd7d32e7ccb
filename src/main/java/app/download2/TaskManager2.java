/*
 * Keeps an in-memory table of download tasks that is rebuilt from each database cursor the loader
 * delivers. On every load, each row is parsed into a cached TaskBasicInfo and paired with the
 * TaskInfo already held for that id, or a new one. The new id-to-task map then replaces the old
 * one, and ids removed earlier are skipped. The merged list goes through a fixed chain of
 * processors, whose statistics, speed and state fields back the counting and listener methods, and
 * every observer then gets a read-only snapshot. Between loads the query methods scan the current
 * map, while removal edits it directly and records ids that later loads skip.
 */
package app.download2;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import analytics.Analytics;
import app.download.TaskListCallback;
import app.download.TaskListener;
import app.download.TaskOperator;
import app.download.TaskStore;
import app.download.store.ObservableCursorLoader;
import app.download.store.TaskExtraDeleter;
import app.download.store.TaskExtraStore;
import app.download.store.TaskInfoStore;
import app.drive.FileObserverRegistry;
import app.drive.LoadTaskTask;
import app.drive.SaveFileTask;
import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import app.util2.NumberUtil;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.TaskBasicInfo;
import com.wellenix.downloader.download.data.TaskCountsStatistics;
import com.wellenix.downloader.download.data.TaskInfo;
import download.task.TaskColumnIndex;
import file.restore.TaskPathResolver;
import pan.task.TaskInfoEnricher;
import pan.task.TaskListProcessor;
import pan.task.TaskSpeedProcessor;
import pan.task.TaskStateProcessor;
import pan.task.TaskStatisticsCollector;
import pan.task.TrialInfoEnricher;
import xpan.file.DriveManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskManager2 implements TaskStore {

    /**
     * Becomes true after the first load, so the pause of active tasks in onCursorLoaded runs once
     * per instance.
     */
    public volatile boolean initialized = false;
    /**
     * Counts loads, capped at 10000 so it cannot overflow.
     */
    public volatile int updateCount = 0;
    /**
     * Holds the column index of the current cursor and the rows parsed by the last load; a load
     * with a null cursor reuses those rows.
     */
    public TaskInfoStore taskCache = new TaskInfoStore();
    /**
     * Ids removed through getTasksByIds; every later load skips them even if the cursor still has
     * their rows, and nothing shown here clears the set.
     */
    public HashSet<Long> removedTaskIds = new HashSet<Long>();
    /**
     * Stays -1 until the first load, then holds the time at which the last load finished.
     */
    public long lastUpdateTime = -1L;

    public TaskOperator engine;

    public final TaskObservable observers;

    public ObservableCursorLoader.CursorCallback cursorListener = new ObservableCursorLoader.CursorCallback() {
        @Override
        public void onCursorLoaded(Cursor cursor) {
            // Incremented before anything else, so a reload with a null cursor counts as well.
            updateCount++;
            if (updateCount > 10000) {
                updateCount = 10000;
            }
            // TaskInfoStore处理
            TaskInfoStore store = taskCache;
            if (cursor != null) {
                // Resolves column positions for this cursor; optional columns come back as -1 and
                // are checked further down.
                store.columnIndex.init(cursor);
                LinkedList<TaskBasicInfo> parsedInfos = new LinkedList<TaskBasicInfo>();
                while (cursor.moveToNext()) {
                    TaskColumnIndex index = store.columnIndex;
                    long rowTaskId = -1L;
                    try {
                        // If the id cannot be read, the cache lookup below uses -1 as its key.
                        rowTaskId = cursor.getLong(index.taskId);
                    } catch (Exception ignored) {
                    }
                    // 复用缓存中的任务对象
                    LruCache<Long, TaskBasicInfo> cache = TaskInfoStore.basicInfoCache;
                    // Objects come from a static LRU cache keyed by task id and are updated in
                    // place, so any TaskInfo already holding one sees the new values without being
                    // given a new object.
                    TaskBasicInfo basicInfo = cache.get(rowTaskId);
                    if (basicInfo == null) {
                        basicInfo = new TaskBasicInfo();
                        cache.put(rowTaskId, basicInfo);
                    }
                    basicInfo.setTaskId(cursor.getLong(index.taskId));
                    basicInfo.setTitle(cursor.getString(index.title));
                    basicInfo.mLocalFileName = cursor.getString(index.localFileName);
                    basicInfo.mFileSize = cursor.getLong(index.fileSize);
                    basicInfo.mCID = cursor.getString(index.cid);
                    basicInfo.mGCID = cursor.getString(index.gcid);
                    basicInfo.setUrl(cursor.getString(index.url));
                    basicInfo.setRefUrl(cursor.getString(index.refUrl));
                    basicInfo.mCreateTime = cursor.getLong(index.createTime);
                    basicInfo.mLastModifiedTime = cursor.getLong(index.lastModifiedTime);
                    basicInfo.mDownloadDurationTime = cursor.getLong(index.downloadDurationTime);
                    // The stored int is used as an ordinal of DownloadManager.TaskType, so a value
                    // outside the enum's range throws ArrayIndexOutOfBoundsException; the info
                    // hash is read only for BT rows, and other rows keep whatever the reused
                    // object held.
                    if ((basicInfo.mTaskType = DownloadManager.TaskType.values()[cursor.getInt(index.taskType)])
                            == DownloadManager.TaskType.BT) {
                        basicInfo.mInfoHash = cursor.getString(index.infoHash);
                    }
                    int statusCode = cursor.getInt(index.status);
                    basicInfo.mOriginalStatusCode = statusCode;
                    basicInfo.setTaskStatus(DownloadManager.translateStatus(statusCode));
                    basicInfo.mFailureReason = DownloadManager.getReason(statusCode);
                    basicInfo.mErrorMsg = cursor.getString(index.errorMsg);
                    basicInfo.mResLinkTotal = cursor.getInt(index.resLinkTotal);
                    basicInfo.mResLinkUsed = cursor.getInt(index.resLinkUsed);
                    basicInfo.mDownloadedSize = cursor.getLong(index.downloadedSize);
                    basicInfo.mDownloadSpeed = cursor.getLong(index.downloadSpeed);
                    basicInfo.mOriginSpeed = cursor.getLong(index.originSpeed);
                    basicInfo.mOriginReceivedSize = cursor.getLong(index.originReceivedSize);
                    // The combined speed is the sum of both columns: p2p 300 and p2s 200 give
                    // mP2spSpeed 500. The first assignment is overwritten on the next line.
                    long p2pSpeed = basicInfo.mP2spSpeed = cursor.getLong(index.p2pSpeed);
                    basicInfo.mP2spSpeed = cursor.getLong(index.p2sSpeed) + p2pSpeed;
                    basicInfo.mP2pReceivedSize = cursor.getLong(index.p2pReceivedSize);
                    long p2sReceivedSize = basicInfo.mP2sReceivedSize = cursor.getLong(index.p2sReceivedSize);
                    // Received sizes are summed the same way, for example 1000 + 250 gives 1250.
                    basicInfo.mP2spReceivedSize = basicInfo.mP2pReceivedSize + p2sReceivedSize;
                    int vipSpeedup = cursor.getInt(index.vipChannelSpeedup);
                    boolean premiumEmergency = false;
                    basicInfo.mHasVipChannelSpeedup = vipSpeedup == 1;
                    basicInfo.mVipChannelSpeed = cursor.getLong(index.vipChannelSpeed);
                    basicInfo.mVipChannelStatusCode = cursor.getInt(index.vipChannelStatusCode);
                    int vipChannelStatus = cursor.getInt(index.vipChannelStatus);
                    // A raw status of 501 is mapped straight to 18 and skips translateStatus;
                    // every other value is translated.
                    basicInfo.mVipChannelStatus = vipChannelStatus == 501 ? 18 : DownloadManager.translateStatus(vipChannelStatus);
                    basicInfo.mVipChannelReceivedSize = cursor.getLong(index.vipChannelReceivedSize);
                    // 可选列,不存在时为-1
                    int dcdnSpeedColumn = index.dcdnSpeed;
                    // When an optional column is missing, the reused cached object keeps the value
                    // from an earlier load instead of being reset.
                    if (dcdnSpeedColumn != -1) {
                        basicInfo.mDcdnSpeed = cursor.getLong(dcdnSpeedColumn);
                        basicInfo.mDcdnReceivedSize = cursor.getLong(index.dcdnReceivedSize);
                    }
                    int visibleColumn = index.visible;
                    if (visibleColumn != -1) {
                        // A stored 0 marks the task invisible; any other value makes it visible.
                        basicInfo.setTaskInvisible(cursor.getInt(visibleColumn) == 0);
                    }
                    int customFlagsColumn = index.customFlags;
                    if (customFlagsColumn != -1) {
                        basicInfo.setCustomFlags(cursor.getLong(customFlagsColumn));
                    }
                    basicInfo.setRangeInfoStr(cursor.getString(index.rangeInfo));
                    basicInfo.mVipTrailStatusCode = cursor.getInt(index.vipTrailStatusCode);
                    int vipTrailStatus = cursor.getInt(index.vipTrailStatus);
                    // The trial status gets the same 501-to-18 mapping as the VIP channel status
                    // above.
                    basicInfo.mVipTrailStatus = vipTrailStatus == 501 ? 18 : DownloadManager.translateStatus(vipTrailStatus);
                    // A status code of -100 forces 18 whatever the status column held.
                    if (basicInfo.mVipTrailStatusCode == -100) {
                        basicInfo.mVipTrailStatus = 18;
                    }
                    basicInfo.mSlowAccSpeed = cursor.getLong(index.slowAccSpeed);
                    basicInfo.mSlowAccStatus = cursor.getInt(index.slowAccStatus);
                    basicInfo.mSlowAccErrno = cursor.getInt(index.slowAccErrno);
                    basicInfo.mFirstMediaState = cursor.getInt(index.firstMediaState);
                    basicInfo.mLanAccState = cursor.getInt(index.lanAccState);
                    basicInfo.mOriginErrcode = cursor.getInt(index.originErrcode);
                    basicInfo.mTaskTypeEXT = cursor.getInt(index.taskTypeExt);
                    // Read from the same column as mVipChannelStatusCode, so both fields always
                    // hold the same value.
                    basicInfo.mVipErrorNo = cursor.getInt(index.vipChannelStatusCode);
                    basicInfo.mGroupId = cursor.getInt(index.groupId);
                    // Any positive value counts as an emergency; 0 and negatives leave it false.
                    if (cursor.getInt(index.premiumEmergency) > 0) {
                        premiumEmergency = true;
                    }
                    basicInfo.mPremiumEmergency = premiumEmergency;
                    basicInfo.mPremiumBytes = cursor.getLong(index.premiumBytes);
                    basicInfo.mPremiumUsing = cursor.getInt(index.premiumUsing);
                    basicInfo.mPremiumCount = cursor.getInt(index.premiumCount);
                    int cookieColumn = index.cookieData;
                    if (cookieColumn != -1) {
                        basicInfo.mCookiedata = cursor.getString(cookieColumn);
                    }
                    basicInfo.mTotalFileCount = cursor.getInt(index.totalFileCount);
                    basicInfo.mDownloadFileCount = cursor.getInt(index.downloadFileCount);
                    parsedInfos.add(basicInfo);
                }
                // Rewinds the cursor so any later reader of the same cursor starts from the first
                // row.
                cursor.moveToPosition(-1);
                // The list is replaced only after every row has parsed, so an exception part-way
                // through leaves the previous rows in place.
                store.taskBasicInfos.clear();
                store.taskBasicInfos.addAll(parsedInfos);
            }
            if (lastUpdateTime == -1L) {
                lastUpdateTime = System.currentTimeMillis();
            }
            List<TaskBasicInfo> taskBasicInfos = taskCache.taskBasicInfos;
            // Built fresh on each load: a task whose id is missing from the rows drops out of the
            // table, while a TaskInfo that is still present is reused so references to it stay
            // valid.
            ConcurrentHashMap<Long,TaskInfo> newTaskMap=new ConcurrentHashMap<>();
            Iterator<TaskBasicInfo> infoIterator = taskBasicInfos.iterator();
            AppLogger.INSTANCE.d("DlTaskError","onUpdateCoreTaskRunningInfo  size   :  "+taskBasicInfos.size());

            while(infoIterator.hasNext()) {
                TaskBasicInfo info = infoIterator.next();
                long taskId = info.getTaskId();
                //移除了返回
                if (removedTaskIds.contains(taskId)) {
                    continue;
                }
                TaskInfo taskInfo = taskMap.get(info.getTaskId());
                if (taskInfo == null) {
                    taskInfo = new TaskInfo();
                }

                taskInfo.setTaskBasicInfo(info);
                newTaskMap.put(info.getTaskId(),taskInfo);
                if (taskInfo.isTaskInvisible()) {
                    // Invisible tasks are also recorded separately; that map is not cleared here,
                    // so an entry stays until its id goes through getTasksByIds.
                    addInvisibleTask(taskInfo);
                }
            }
            //添加信息
            taskMap=newTaskMap;

            //运用processors
            List<TaskInfo> taskList = new ArrayList<TaskInfo>();
            taskList.addAll(newTaskMap.values());
            AppLogger.INSTANCE.d("DlTaskError","  start process ----- ");
            // Processors run in insertion order (info enricher, speed, statistics, trial, state),
            // and each gets the list the previous one returned; if one throws, the error is
            // printed and the next one receives the list from before it.
            for (TaskListProcessor processor : processors.values()) {
                System.currentTimeMillis();
                try {
                    taskList = processor.process(taskList);
                } catch (Exception processError) {
                    processError.printStackTrace();
                }
            }
            AppLogger.INSTANCE.d("DlTaskError","   process  over ----- ");
            //更新的回调
            List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
            // Observers get every entry of the rebuilt map as an unmodifiable list; an empty map
            // yields an empty list.
            if (!taskMap.isEmpty()) {
                taskInfos.addAll(taskMap.values());
            }
            String log = "notifyTaskListUpdate  size   :  " + taskInfos.size();
            AppLogger.INSTANCE.i("DlTaskError",log);
            observers.dispatchTaskChange(Collections.unmodifiableList(taskInfos));
            AppLogger.INSTANCE.d("DlTaskError","processCoreTaskListUpdate  size   :  "+newTaskMap.size());
            lastUpdateTime=System.currentTimeMillis();
            // The flag is set before the call, so if pausing throws, the exception is dropped and
            // the pause is not retried on later loads.
            if(!initialized){
                initialized=true;
                try{
                    reportActiveTasks(TaskManager2.this);
                }catch (Exception ex){

                }
            }
        }
    };

    /**
     * Replaced wholesale on every load, so code that keeps a reference to an older map will not
     * see later changes.
     */
    public ConcurrentHashMap<Long,TaskInfo> taskMap=new ConcurrentHashMap<Long,TaskInfo>();
    /**
     * A LinkedHashMap keyed by processor class; the key order is the order in which the processors
     * run.
     */
    public Map<Class,TaskListProcessor> processors;
    public final ConcurrentHashMap<Long, TaskInfo> invisibleTasks = new ConcurrentHashMap<>();
    /**
     * Set to false whenever an invisible task is recorded or a task is removed.
     */
    public final AtomicBoolean needsSync = new AtomicBoolean(false);

    /**
     * Processors must be registered here, because the typed getters below cast the lookup result
     * and would fail with a null pointer if an entry were missing.
     */
    public TaskManager2(TaskOperator engine) {
        this.observers = new TaskObservable();
        this.engine=engine;
        this.processors = new LinkedHashMap<>();
        this.processors.put(TaskInfoEnricher.class, new TaskInfoEnricher());
        this.processors.put(TaskSpeedProcessor.class, new TaskSpeedProcessor());
        this.processors.put(TaskStatisticsCollector.class, new TaskStatisticsCollector());
        this.processors.put(TrialInfoEnricher.class, new TrialInfoEnricher());
        TaskStateProcessor stateProcessor=new TaskStateProcessor();
        this.processors.put(TaskStateProcessor.class,stateProcessor);
        Analytics.getInstance();
    }

    /**
     * Collects the ids of visible tasks whose status is 1 or 2 and passes them to the engine's
     * pauseTasks in one array; the array is empty if none match.
     */
    public static void reportActiveTasks(TaskManager2 manager){
        ArrayList<Long> activeTasks = new ArrayList<Long>();
        for (TaskInfo task : manager.taskMap.values()) {
            if (!task.isTaskInvisible() && (1 == task.getTaskStatus() || 2 == task.getTaskStatus())) {
                activeTasks.add(task.getTaskId());
            }
        }
        manager.engine.pauseTasks(TaskPathResolver.toLongArray(activeTasks));
    }

    @Override
    public int getTaskCount() {
    	 // Returns a count that the statistics collector computed during the last load, so it does
    	 // not change between loads.
    	 return ((TaskStatisticsCollector)(TaskListProcessor)this.processors.get(TaskStatisticsCollector.class)).statusOtherActiveTaskCount;
    }

    @Override
    public void onUserLoggedOut(){
        // Only tasks in the current map are changed; a TaskInfo created by a later load starts
        // with its own value.
        Iterator<TaskInfo> it=taskMap.values().iterator();
        while (it.hasNext()){
            it.next().mShouldAutoSpeedup=false;
        }
    }

    @Override
    public long getCurrentTaskId(){
    	// Returns the speed processor's panSpeedTotal as left by the last load.
    	return ((TaskSpeedProcessor)this.processors.get(TaskSpeedProcessor.class)).panSpeedTotal;
    }


    @Override
    public List<TaskInfo> getAllTasks(){
        ArrayList<TaskInfo> final_list = new ArrayList<TaskInfo>();
        Analytics.getInstance();
        return final_list;
    }

    @Override
    public List<TaskInfo> getFinishedTasks() {
        ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
        // A new list is returned on each call, so callers may change it without touching the map;
        // no status filter is applied.
        tasks.addAll(this.taskMap.values());
        return tasks;
    }

    @Override
    public List<TaskInfo> getRunningTasks(){
    	 LinkedList<TaskInfo> runningTasks = new LinkedList<TaskInfo>();
         if (this.taskMap.size() > 0) {
             Iterator<TaskInfo> taskIterator = this.taskMap.values().iterator();
             while (taskIterator.hasNext()) {
                 TaskInfo task = taskIterator.next();
                 // Only status 2 counts, and invisible tasks and invisible magnets are left out.
                 if (!task.isInvisibleMagnet() && !task.isTaskInvisible() && 2 == task.getTaskStatus()) {
                     runningTasks.add(task);
                 }
             }
         }
         return runningTasks;
    }

    @Override
    public List<TaskInfo> getDownloadingTasks(){
        ArrayList<TaskInfo> downloadingTasks = new ArrayList<TaskInfo>();
        for (TaskInfo task : this.taskMap.values()) {
            if (task != null) {
                // Pan tasks are kept only when their user id prints as "0": a pan task with user
                // id 0 is listed, one with user id 42 is not; non-pan tasks are kept unless they
                // are sub-tasks or invisible.
                if (!(task.isGroupSubTask() || task.isTaskInvisible() || task.isInvisibleMagnet() ||
                        (task.isPanTask() && !String.valueOf(task.getUserId()).equals("0")))) {
                    downloadingTasks.add(task);
                }
            }
        }
        return downloadingTasks;
    }

    @Override
    public void addObserver(TaskListCallback callback) {
        // Registered observers receive the snapshot that is dispatched at the end of each load.
        this.observers.registerObserver(callback);
    }

    @Override
    public void removeObserver(TaskListCallback callback) {
        this.observers.unregisterObserver(callback);
    }

    @Override
    public void updateTask(TaskInfo taskInfo) {
        if (taskInfo != null) {
            // The entry is kept by the next cursor load only if that task id is among the cursor
            // rows. A load that already read the row (it can come before the creator stores its
            // own object, and no later one may come) is copied in, as the next load would.
            TaskBasicInfo loaded = TaskInfoStore.basicInfoCache.get(taskInfo.getTaskId());
            if (loaded != null) {
                taskInfo.setTaskBasicInfo(loaded);
            }
            this.taskMap.put(taskInfo.getTaskId(), taskInfo);
            if (taskInfo.isTaskInvisible()) {
                addInvisibleTask(taskInfo);
            }
        }
    }

    @Override
    public TaskInfo getTask(long taskId) {
        // -1 is the key a row falls back to when its id cannot be read, so it is never looked up.
        if (taskId == -1L) {
            return null;
        } else {
            TaskInfo task = this.taskMap.get(taskId);
            return task;
        }
    }

    public void addTaskIfAbsent(long taskId, TaskInfo taskInfo) {
        // Goes through updateTask only when the id has no entry, so an existing TaskInfo is never
        // replaced.
        if (this.taskMap.get(taskId) == null) {
            updateTask(taskInfo);
        }
    }

    public void queryGcid(long taskId) {
        TaskInfo taskInfo = getTask(taskId);
        // A GCID query is started only when the stored GCID fails isValidGcid; unknown ids do
        // nothing.
        if (taskInfo != null && !TaskPathResolver.isValidGcid(taskInfo.getGCID())) {
            taskInfo.queryGcid();
        }
    }

    @Override
    public void addListener(TaskListener listener) {
        TaskListProcessor processor=processors.get(TaskStateProcessor.class);
        if(processor!=null){
            TaskStateProcessor stateProcessor=(TaskStateProcessor)processor;
            // Listeners are held by the state processor and deduplicated by equals, so adding the
            // same listener twice keeps one copy.
            if (!stateProcessor.listeners.contains(listener)) {
                stateProcessor.listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(TaskListener listener) {
        TaskListProcessor processor=processors.get(TaskStateProcessor.class);
        if(processor!=null){
            TaskStateProcessor stateProcessor=(TaskStateProcessor)processor;
            stateProcessor.listeners.remove(listener);
        }

    }

    @Override
    public Collection<TaskInfo> getTasksByIds(Collection<Long> taskIds) {
        HashSet<TaskInfo> existTasks = new HashSet<TaskInfo>();
        if (this.taskMap != null) {
            Iterator<Long> idIterator = taskIds.iterator();
            while (idIterator.hasNext()) {
                long id = idIterator.next();
                // Each id is removed from the map and its TaskInfo is kept for the result; ids
                // that are not in the map still go through the steps below.
                TaskInfo taskInfo = this.taskMap.remove(id);
                if (taskInfo != null && taskInfo.isGroupTask()) {
                    // Sub-tasks are found by their group id, which still works after the parent
                    // entry is gone because they remain in the map until this loop removes them.
                    List<TaskInfo> subTaskList = getSubTasks(id);
                    if (!NumberUtil.isNullOrEmpty(subTaskList)) {
                        Iterator<TaskInfo> subTaskIterator = subTaskList.iterator();
                        while (subTaskIterator.hasNext()) {
                            TaskInfo subTask = subTaskIterator.next();
                            // Sub-task ids are removed from the map and their extra data is
                            // deleted, but they are not added to removedTaskIds, so a later load
                            // that still has their rows brings them back.
                            this.taskMap.remove(subTask.getTaskId());
                            TaskExtraStore subExtraStore = TaskExtraStore.getInstance();
                            XLThreadPool.backgroundExecutor.execute(new TaskExtraDeleter(subExtraStore, subTask.getTaskId()));
                        }
                    }
                }
                // Recording the id makes every later load skip it, even if the engine still
                // reports the task.
                this.removedTaskIds.add(id);
                this.needsSync.set(false);
                invisibleTasks.remove(id);
                if (taskInfo != null) {
                    existTasks.add(taskInfo);
                    TaskExtraStore extraStore = TaskExtraStore.getInstance();
                    // Extra data is deleted on a background thread, so it may still exist when
                    // this method returns.
                    XLThreadPool.backgroundExecutor.execute(new TaskExtraDeleter(extraStore, id));
                    if(taskInfo.isPanTask()){
                        FileObserverRegistry registry = DriveManager.getRegistry();
                        // For pan tasks, the load step runs first and the save step is queued
                        // after it on the same runner.
                        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new LoadTaskTask(registry, id));
                        runner.enqueue(new SaveFileTask(registry));
                        runner.runNext(null);
                    }
                }
            }
        }
        // The given ids are cleared from the state processor's created and pending sets; sub-task
        // ids are not.
        TaskListProcessor createdProcessor=processors.get(TaskStateProcessor.class);
        if(createdProcessor!=null){
            ((TaskStateProcessor)createdProcessor).createdIds.removeAll(taskIds);
        }
        TaskListProcessor pendingProcessor=processors.get(TaskStateProcessor.class);
        if(pendingProcessor!=null){
            ((TaskStateProcessor)pendingProcessor).pendingIds.removeAll(taskIds);
        }
        // Holds the removed top-level tasks only; sub-tasks removed along the way are not
        // included.
        return existTasks;
    }



    //* 按GCID或BT任务的InfoHash查找任务
    @Override
    public TaskInfo findTaskByName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            Iterator<TaskInfo> it = taskMap.values().iterator();
            TaskInfo task = null;
            // The do/while stops at the first non-null task that matches; with several matches,
            // the one returned depends on the map's iteration order.
            do {
                if (!it.hasNext()) {
                    return null;
                }
                task = it.next();
            }
            // A GCID match is enough for any task type, while an info-hash match counts only for
            // BT tasks.
            while (task == null || !path.equals(task.getGCID()) &&
                    (task.getTaskType() != DownloadManager.TaskType.BT || !path.equals(task.getInfoHash())));
            return task;
        }
    }

    @Override
    public TaskInfo findTaskByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // Compared after trimming, either as the exact URL or by its key from getUrlEigenvalue; when
            // no key can be derived the trimmed URL itself is used as key.
            url = url.trim();
            String protocol = TaskPathResolver.getUrlEigenvalue(url);
            if (TextUtils.isEmpty(protocol)) {
                protocol = url;
            }
            Iterator<TaskInfo> it = taskMap.values().iterator();
            TaskInfo task = null;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                task = it.next();
            }
            while (task == null || !url.equals(task.getUrl()) && !((String) protocol).equals(task.mUrlEigenvalue));
            return task;
        }
    }

    @Override
    public TaskInfo findTaskByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            Iterator<TaskInfo> it = taskMap.values().iterator();
            TaskInfo task = null;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                task = it.next();
            }
            while (task == null || task.getTaskType() != DownloadManager.TaskType.BT || !TextUtils.equals(task.getInfoHash(), path));
            return task;
        }
    }

    @Override
    public List<TaskInfo> getSubTasks(long taskId) {
        ArrayList<TaskInfo> subTasks = new ArrayList<TaskInfo>();
        for (TaskInfo taskInfo : this.taskMap.values()) {
            // A linear scan over the whole map, returning an empty list when no task has this
            // group id.
            if (taskInfo.getGroupId() == taskId) {
                subTasks.add(taskInfo);
            }
        }
        return subTasks;
    }

    //* 记录不可见的任务
    public final void addInvisibleTask(@NonNull TaskInfo info) {
        // Checks invisibility again, so passing a visible task records nothing.
        if (info.isTaskInvisible()) {
            invisibleTasks.put(info.getTaskId(), info);
            String log="PutTaskId = " + info.getTaskId() + " " + info.isTaskInvisible();
            AppLogger.INSTANCE.i("DownloadTaskManager",log);
            needsSync.set(false);
        }
    }

    //* 批量删除种子子任务
    @Override
    public void attachSubTasks(long groupTaskId, List<Long> deleteSubTaskIds) {
        // A negative group id or a null or empty list returns at once, and an unknown group id
        // does nothing; the deletion itself is left to the group task.
        if (groupTaskId < 0L) {
            return;
        }
        if (NumberUtil.isNullOrEmpty(deleteSubTaskIds)) {
            return;
        }
        TaskInfo taskInfo = this.getTask(groupTaskId);
        if (taskInfo != null) {
            taskInfo.deleteBtSubTasks(deleteSubTaskIds);
        }
    }

   //* 任务统计
    @Override
    public TaskCountsStatistics getTaskCounts(boolean extraMode) {
        // Extra mode reads the collector's normal counters and also sets the pan running count;
        // the default branch uses the visible-task counters and leaves pan running unset.
        if(extraMode){
            TaskStatisticsCollector collector=(TaskStatisticsCollector)processors.get(TaskStatisticsCollector.class);
            TaskCountsStatistics statistics = new TaskCountsStatistics();
            statistics.mTotalCount = collector.normalTaskCount;
            statistics.mFailedCount = collector.normalStatus16TaskCount;
            statistics.mPausedCount = collector.normalStatus4TaskCount;
            statistics.mRunningCount = collector.normalStatusOtherActiveTaskCount;
            statistics.mSuccessCount = collector.normalStatus8TaskCount;
            statistics.setPanCount(collector.xpanNormalTaskCount);
            statistics.setPanRunning(collector.xpanActiveTaskCount);
            return statistics;
        }
        TaskStatisticsCollector collector=(TaskStatisticsCollector)processors.get(TaskStatisticsCollector.class);
        TaskCountsStatistics statistics = new TaskCountsStatistics();
        statistics.mTotalCount = collector.visibleTaskCount;
        statistics.mFailedCount = collector.status16TaskCount;
        statistics.mPausedCount = collector.status4TaskCount;
        statistics.mRunningCount = collector.statusOtherActiveTaskCount;
        statistics.mSuccessCount = collector.status8TaskCount;
        statistics.setPanCount(collector.xpanTaskCount);
        return statistics;
    }

    /** Processes the last loaded rows again, as a load with no new cursor does. */
    @Override
    public void reload() {
        // A null cursor skips parsing but still increments updateCount and runs the processors and
        // observers.
        cursorListener.onCursorLoaded(null);
    }

    @Override
    public void removeTask(long taskId) {
        // A single removal follows the same path as a batch, including the sub-task and pan
        // handling; the removed task is not returned.
        getTasksByIds(Collections.singletonList(taskId));
    }

    @Override
    public void replaceTask(long taskId, TaskInfo newTask) {
        if (newTask != null) {
            // Stored under the given key even if newTask carries another id, and unlike updateTask
            // it does not record invisible tasks; a later load reuses this object only if the key
            // matches a row id.
            taskMap.put(taskId, newTask);
        }
    }

    /** The state processor reports the task as created when it first comes in a load. */
    @Override
    public void markTaskCreated(long taskId) {
        TaskListProcessor processor = processors.get(TaskStateProcessor.class);
        // Does nothing when no state processor is registered; getTasksByIds removes the id from
        // this set again.
        if (processor != null) {
            ((TaskStateProcessor) processor).createdIds.add(taskId);
        }
    }
}
