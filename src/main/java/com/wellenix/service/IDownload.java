/*
 * Declares a download-task service. Callers drive a task from creation through query, pause,
 * resume, speed limiting and deletion, passing Bundles keyed by the PARAM_ constants and getting
 * each reply through an OpResult. They can also subscribe to the task events. TASK_ keys name the
 * fields of a task record. PARAM_MODE carries a bit set whose meaning depends on the call, and the
 * CREATE_, RESUME_, DELETE_, QUERY_ and SPEED_MODE_ families each reuse the low bits.
 */
package com.wellenix.service;

import android.os.Bundle;

/**
 * <p>
 * 功能表述：下载器
 */
public interface IDownload extends IService {
    String PARAM_FROM = "from";
    String PARAM_URL = "url";
    String PARAM_NAME = "name";
    String PARAM_REFERER = "referer";
    String PARAM_COOKIE = "cookie"; //Cookie格式：a=test;b=test2
    String PARAM_MODE = "mode"; // 默认(0)， 静默模式(1), 已存在文件下载失败(2)
    String PARAM_LINK_SUPPORT = "browser_link_support"; //是否支持链接上报
    /**
     * The value equals the key string of PARAM_LINK_SUPPORT, so the same text serves as both key
     * and value.
     */
    String VALUE_LINK_SUPPORT = "browser_link_support";
    String PARAM_COUNT = "count";
    String PARAM_LIMIT = "limit";
    String PARAM_TASK_IDS = "taskIds";
    String PARAM_TASK_ID = "taskId";
    String PARAM_STATUS = "status";
    String PARAM_SPEED = "speed";
    String PARAM_TASK_EVENT = "event";
    String PARAM_TASK_URLS = "taskUrls";//调用queryTask时传入
    String PARAM_TASK_INFO_LIST = "tasks";

    String PARAM_TASK_COUNT_TOTAL = "totalCount";
    String PARAM_TASK_COUNT_RUNNING = "runningCount";
    String PARAM_TASK_COUNT_SUCCESS = "successCount";
    String PARAM_TASK_COUNT_FAILED = "failedCount";
    String PARAM_TASK_COUNT_PAUSED = "pausedCount";

    /**
     * TASK_URL, TASK_STATUS, TASK_SPEED and TASK_FROM share their strings with PARAM_URL,
     * PARAM_STATUS, PARAM_SPEED and PARAM_FROM. In one Bundle, each pair names the same entry.
     */
    String TASK_URL = "url";
    String TASK_REF_URL = "refUrl";
    String TASK_GCID = "gcid";
    String TASK_LOCAL_FILE = "localFile";
    String TASK_TOTAL_SIZE = "totalSize";
    String TASK_DOWNLOAD_SIZE = "downloadSize";
    String TASK_STATUS = "status";
    String TASK_SPEED = "speed";
    String TASK_IS_BT = "isBt";
    /**
     * TASK_ID2 is taskId and TASK_ID is id, so they are separate keys. TASK_ID2 also shares its
     * string with PARAM_TASK_ID.
     */
    String TASK_ID2 = "taskId";
    String TASK_FROM = "from";
    String TASK_TYPE = "type";

    String TASK_ID = "id";
    String TASK_DISPLAY_NAME = "name";
    String TASK_SIZE = "size";
    String TASK_CREATE_TIME = "createtime";
    String TASK_INFOHASH = "infohash";
    String TASK_PACKAGE_TRAIL_STATUS = "packageTrailStatus";
    String TASK_IS_BT_SUB = "bt_sub";

    String TASK_RESOURCE_CODE = "resourceCode";
    String TASK_SUB_GCIDS = "btSubGcids";
    String TASK_SUB_ID = "btSubTaskId";

    String EVENT_DOWNLOAD_CLICK = "eventDownloadClick"; //点到下载item
    String TASK_RESOLUTION = "resolution"; //清晰度


    /**
     * 创建模式：
     * 静默模式创建任务
     * 已存在的任务视为失败
     * 存在失败任务自动接着下载
     */
    int CREATE_MODE_NONE = 0;
    /**
     * Create flags combine with OR. For example, SILENT|EXIST_AUTO_RESUME = 1|4 = 5, and 5 &
     * CREATE_MODE_SILENT is non-zero. CREATE_MODE_NONE (0) sets no flag.
     */
    int CREATE_MODE_SILENT = 1 << 0;
    int CREATE_MODE_EXIST_AS_FAILED = 1 << 1;
    int CREATE_MODE_EXIST_AUTO_RESUME = 1 << 2;

    /**
     * 恢复任务模式
     * 任务重新下载
     * 非 WIFI 下也允许下载
     */
    int RESUME_MODE_NONE = 0;
    /**
     * Resume flags combine the same way: RESTART|ALLOW_MOBILE = 1|2 = 3, and RESUME_MODE_NONE is
     * 0.
     */
    int RESUME_MODE_RESTART = 1 << 0;
    int RESUME_MODE_ALLOW_MOBILE = 1 << 1;

    /**
     * 删除任务模式
     * 删除任务但不删除文件
     */
    int DELETE_MODE_NONE = 0;
    /**
     * With a mode of 0 no flag is set. Only bit 0 asks, per the deleteTask doc, to keep the file.
     */
    int DELETE_MODE_NO_DELETE_FILE = 1 << 0;

    /**
     * 查询任务模式
     * <p>
     * 精确查询
     * 模糊查询
     * 展开 BT 子任务
     */
    int QUERY_MODE_NONE = 0;
    /**
     * FUZZY|FLAT_BT = 3 asks for both options, and QUERY_MODE_NONE (0) asks for neither.
     */
    int QUERY_MODE_FUZZY = 1 << 0;
    int QUERY_MODE_FLAT_BT = 1 << 1;

    /**
     * 设置任务的下载速度
     * 不限速
     * 智能设置
     * 指定速度
     */
    int SPEED_MODE_NONE = 0;
    int SPEED_MODE_SMART = 1 << 0;
    int SPEED_MODE_VALUE = 1 << 1;

    /**
     * 下载模块的EVENT事件
     * 任务创建
     * 任务状态变化
     * 任务移除
     */
    String EVENT_CREATE_TASK = "eventCreate";
    /**
     * These event strings are the same as IPan's task events, and eventRemove also matches
     * IHistory.EVENT_REMOVE.
     */
    String EVENT_STATE_CHANGED = "eventChanged";
    String EVENT_REMOVE_TASK = "eventRemove";

    /**
     * 订阅事件
     */
    void attachEvent(String event, OpResult result);

    /**
     * 取消订阅事件
     */
    void detachEvent(String event, OpResult result);


    /**
     * 创建任务
     *
     * @param params PARAM_URL
     *               PARAM_NAME
     *               PARAM_REFERER
     *               PARAM_COOKIE
     *               PARAM_MODE
     *               PARAM_LINK_SUPPORT
     */
    void createTask(Bundle params, OpResult result);

    /**
     * 查询任务
     */
    void queryTask(Bundle params, OpResult result);

    /**
     * 获取单个任务的信息，如果需要支持批量，使用 {@link #queryTask(Bundle, OpResult)}
     *
     * @param params PARAM_TASK_ID
     */
    void getTaskInfo(Bundle params, OpResult result);

    /**
     * 暂停任务
     *
     * @param params PARAM_TASK_ID
     */
    void pauseTask(Bundle params, OpResult result);

    /**
     * 恢复任务
     *
     * @param params PARAM_TASK_ID
     *               PARAM_MODE
     */
    void resumeTask(Bundle params, OpResult result);

    /**
     * 删除任务，如果不想文件被删除就请追加参数IDownload.DELETE_MODE_NO_DELETE_FILE
     *
     * @param params PARAM_TASK_ID
     *               PARAM_MODE
     */
    void deleteTask(Bundle params, OpResult result);


    /**
     * 设置任务的下载速度
     *
     * @param params PARAM_TASK_ID
     *               PARAM_MODE
     *               PARAM_SPEED
     */
    void setSpeedLimit(Bundle params, OpResult result);

    /**
     * @return 下载器的 PeerId
     */
    String getPeerId();
}
