package com.wellenix.service;

import android.os.Bundle;

/**
 * <p>
 * 功能表述：浏览历史
 */
public interface IHistory extends IService {
    /**
     * 各 item 状态变更
     */
    public String EVENT_ADD = "eventAdd";
    /**
     * Same string as IDownload.EVENT_REMOVE_TASK.
     */
    public String EVENT_REMOVE = "eventRemove";
    public String EVENT_UPDATE = "eventUpdate";
    /**
     * Values for PARAM_CATEGORY, which selects the record set for add, delete, update, list and
     * query.
     */
    String CATEGORY_TYPE_AUDIO = "audio"; //音频类型
    String CATEGORY_TYPE_VIDEO = "video"; //视频类型
    String CATEGORY_TYPE_FAVORITE = "favorite"; //收藏类型
    String CATEGORY_TYPE_HISTORY = "history"; //记录
    String CATEGORY_TYPE_VISITED = "visited";


    String PARAM_DATA = "data";
    String PARAM_EVENT = "event";
    String PARAM_CATEGORY = "category";
    String PARAM_LIMIT = "limit";
    /**
     * PARAM_OFFSET and PARAM_LIMIT page through the results of list.
     */
    String PARAM_OFFSET = "offset";
    String PARAM_TIME = "time";
    String PARAM_URL = "url";
    String PARAM_TITLE = "title";
    String PARAM_PROGRESS = "progress";
    String PARAM_COVER = "cover"; // 封面图片
    String PARAM_POSITION = "position";
    String PARAM_SUBTITLE = "subtitle";
    String PARAM_RESOLUTION = "resolution"; // 清晰度
    String PARAM_TYPE = "type";
    String PARAM_DURATION = "duration";
    String PARAM_WIDTH = "width";
    String PARAM_HEIGHT = "height";
    String PARAM_ICON = "icon";
    String PARAM_FROM = "from";
    /**
     * Bundle key for the delete state of a record.
     */
    String PARAM_DELETE_STATUS = "delete_status";//删除状态
    String PARAM_WEB_URL = "webUrl";
    String PARAM_WEB_UA = "webUa";
    String PARAM_WEB_COOKIE = "webCookie";
    String PARAM_MODE = "mode";
    String PARAM_FILE_SIZE = "fileSize"; //文件大小
    // 是否获取包含隐私文件的历史记录
    // true，包括隐私文件
    // false，不包含隐私文件
    String PARAM_CONTAIN_PRIVATE_FILES = "contain_private_files";

    /**
     * Values for PARAM_MODE. NONE, the value 0, means no flag set. FUZZY has the same bit value as
     * in IDownload.
     */
    int QUERY_MODE_NONE = 0;
    int QUERY_MODE_FUZZY = 1 << 0;

    /**
     * 订阅事件
     */
    void attachEvent(String event, IOpResult result);

    /**
     * Subscription here takes IOpResult, while the add, delete, update, list and query calls take
     * OpResult.
     */
    void detachEvent(String event, IOpResult result);

    /**
     * 添加历史记录
     *
     * @param params {@link #PARAM_CATEGORY}
     *               {@link #PARAM_TIME}
     *               {@link #PARAM_URL}
     *               {@link #PARAM_TITLE}
     */
    void add(Bundle params, OpResult result);

    /**
     * 删除历史记录
     *
     * @param params {@link #PARAM_CATEGORY}
     *               {@link #PARAM_LIMIT}
     */
    void delete(Bundle params, OpResult result);

    /**
     * 更新历史记录
     *
     * @param params {@link #PARAM_CATEGORY}
     *               {@link #PARAM_LIMIT}
     *               {@link #PARAM_URL}
     */
    void update(Bundle params, OpResult result);

    /**
     * 根据类型列出对应的历史记录
     *
     * @param params {@link #PARAM_CATEGORY}
     *               {@link #PARAM_OFFSET}
     *               {@link #PARAM_LIMIT}
     */
    void list(Bundle params, OpResult result);

    /**
     * 查询指定的历史
     *
     * @param params {@link #PARAM_CATEGORY}
     *               {@link #PARAM_URL}
     *               {@link #PARAM_LIMIT}
     */
    void query(Bundle params, OpResult result);

}
