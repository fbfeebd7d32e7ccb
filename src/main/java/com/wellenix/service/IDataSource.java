/*
 * Declares a data-source service. Callers put the PARAM_ keys below into an android Bundle, call
 * get or list, and receive the outcome through the supplied OpResult. The key strings are what
 * caller and implementation must agree on.
 */
package com.wellenix.service;

import android.os.Bundle;

/**
 * <p>
 * 功能表述：数据仓库服务
 */
public interface IDataSource extends IService {
    String PARAM_DATA_ID = "data_id";
    String PARAM_DATA_PID = "data_parent_id";
    String PARAM_DATA_NAME = "data_name";
    String PARAM_DATA_TITLE = "data_title";
    String PARAM_DATA_MIME = "data_mime";
    String PARAM_DATA_EXTRA = "data_extra";
    String PARAM_DATA_URL = "data_url";
    String PARAM_DATA_URL_TOKEN = "data_url_token";
    String PARAM_DATA_ICON = "data_icon";
    String PARAM_DATA_THUMB = "data_thumb";
    String PARAM_DATA_SIZE = "data_size";
    String PARAM_DATA_MD_TIME = "data_md_time";
    String PARAM_DATA_CT_TIME = "data_ct_time";

    /**
     * This is the only key in this interface spelled with a hyphen. Bundle lookups match exact
     * strings, so use the constant rather than an underscore variant.
     */
    String PARAM_NEXT_URL = "next-url";


    String PARAM_DATA = "data";
    String PARAM_EXTRA_MEDIAS = "extra_medias";
    String PARAM_MEDIA_ID = "media_id";
    String PARAM_MEDIA_ICON = "media_ic";
    String PARAM_MEDIA_RESOLUTION = "media_r";
    String PARAM_MEDIA_RESOLUTION_RAW = "media_raw";
    String PARAM_MEDIA_RESOLUTION_DESC = "media_rd";
    String PARAM_MEDIA_LIMIT = "media_lt";
    String PARAM_MEDIA_URL = "media_url";
    String PARAM_MEDIA_TRANSCODE = "media_ts";
    String PARAM_MEDIA_URL_TOKEN = "media_ut";

    String PARAM_URL = "url";
    /**
     * PARAM_MODE takes an int. If it is read with Bundle.getInt and left unset, the default is 0,
     * which equals MODE_DEFAULT.
     */
    String PARAM_MODE = "mode";
    int MODE_DEFAULT = 0;
    int MODE_FORCE_REFRESH = 1;//强制刷新

    void get(Bundle args, OpResult result);

    void list(Bundle args, OpResult result);
}
