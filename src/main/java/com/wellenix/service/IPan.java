/*
 * Declares a cloud-drive service. Each operation, from adding links and downloading to moving,
 * syncing, querying and decompressing, takes a Bundle keyed by the PARAM_ constants and answers
 * through an OpResult. Task events are subscribed via attachEvent and detachEvent. Some int
 * families below are plain values, and others are bit sets that combine with OR.
 */
package com.wellenix.service;

import android.os.Bundle;

/**
 * <p>
 * 功能表述：网盘接口
 */
public interface IPan extends IService {
    /**
     * Same strings as IDownload's task events, so a listener keyed only on the event name cannot
     * tell the two sources apart.
     */
    String EVENT_CREATE_TASK = "eventCreate";//创建任务
    String EVENT_STATE_CHANGED = "eventChanged";//任务状态变化
    String EVENT_REMOVE_TASK = "eventRemove";//任务移除

    String PARAM_SCENE = "scene"; //使用场景
    String PARAM_SILENT = "silent"; //是否静默
    String PARAM_FROM = "from";//请求来源
    String PARAM_TITLE = "title"; //展示名称
    String PARAM_DOWNLOAD = "download";//是否同步下载此任务，与 scene 配合
    String PARAM_SPACE = "space"; //空间
    String PARAM_LINK_PARSE = "link_parse_result"; //提交链接时的解析结果
    String PARAM_X_URLS = "xUrls"; //云添加时的下载链接
    String PARAM_LINK_QUICK_PLAY = "quick_play"; //是否优先尝试进行秒点播

    String PARAM_FILE_ID = "file_id"; //文件或文件夹id
    String PARAM_FILE_IDS = "fileIds"; //多个文件或文件夹id
    String PARAM_TARGET_FILE_ID = "targetFileId"; //目标目录id

    String PARAM_TARGET_SPACE = "targetSpace"; //移动时的目标空间

    String PARAM_RESULT = "result";
    /**
     * This is task_id, whereas IDownload.PARAM_TASK_ID is taskId. PARAM_TASK_IDS, however, matches
     * IDownload's taskIds.
     */
    String PARAM_TASK_ID = "task_id";
    String PARAM_TASK_EVENT = "event";
    String PARAM_MSG = "msg"; //中间态消息

    String PARAM_TASK_IDS = "taskIds";

    String PARAM_TASK_COUNT_RUNNING = "runningCount";
    String PARAM_TASK_COUNT_UNCOMPLETED = "uncompletedCount";

    String PARAM_QUERY = "query";
    String PARAM_MODE = "mode"; //按不同模式查询
    String PARAM_OPTION = "option"; //UI 枚举控制（可选）
    String PARAM_KEYWORD = "keyword";
    String PARAM_SYNC = "sync"; //同步类型
    String PARAM_LIMIT = "limit";
    String PARAM_CONFIRM = "confirm"; //是否自动确认
    String PARAM_CANCEL = "cancel"; //是否需要复用前端的取消逻辑

    /**
     * 0 << 0 is just 0, so SyncTypeOffline is not a bit. SyncTypeOffline|SyncTypeFile equals
     * SyncTypeFile (1).
     */
    int SyncTypeOffline = 0 << 0; //同步离线任务
    int SyncTypeFile = 1 << 0; //同步文件

    int ModeSyncOfflineDefault = 0; // 刷新离线任务
    int ModeSyncOfflineForce = 1; // 强制全量刷新离线任务

    /**
     * Plain values, not flags: 0 sends the item to the recycle bin and 1 deletes it outright.
     */
    int DeleteTrash = 0; // 删除到回收站
    int DeleteReal = 1; // 真删除

    int ModeQueryTaskStatDefault = 0;
    int ModeQueryTaskStatExcludeFetch = 1 << 0;

    /**
     * These are indexes 0 to 7, not bits, so OR-ing them gives a different selector. For example,
     * QueryRecycleBinInfo|QueryInvalidFileInfo = 1|2 = 3, which is QuerySecondaryPwd.
     */
    int QueryQuotaInfo = 0;
    int QueryRecycleBinInfo = 1;
    int QueryInvalidFileInfo = 2;
    int QuerySecondaryPwd = 3;
    int QueryFile = 4;
    int QueryPath = 5;
    int QueryTaskStat = 6;
    int QueryParseLink = 7;


    /**
     * Quota flags combine: ModeQuotaDetail|ModeQuotaCache = 3, and ModeQuotaSimple (0) sets
     * neither bit.
     */
    int ModeQuotaSimple = 0; // 简单配额
    int ModeQuotaDetail = 1 << 0; // 详细配额
    int ModeQuotaCache = 1 << 1; // 缓存配额


    /**
     * 添加链接
     */
    void add(Bundle args, OpResult result);

    /**
     * 删除
     */
    void delete(Bundle args, OpResult result);

    /**
     * 下载
     */
    void download(Bundle args, OpResult result);

    /**
     * 移动
     */
    void move(Bundle args, OpResult result);

    /**
     * 查询
     */
    void query(Bundle args, OpResult result);

    /**
     * 同步
     */
    void sync(Bundle args, OpResult result);

    /**
     * 订阅事件
     */
    void attachEvent(String event, OpResult result);

    /**
     * 解压
     */
    void decompress(Bundle args, OpResult result);

    void detachEvent(String event, OpResult result);
}
