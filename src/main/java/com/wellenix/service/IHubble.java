/*
 * Declares a user-behaviour reporting service. onEvent sends an event id with a Bundle keyed by
 * the PARAM_ constants. addParam and removeParam take parameter Bundles, and getters expose a GUID
 * and a branch key-value pair.
 */
package com.wellenix.service;

import android.os.Bundle;

public interface IHubble extends IService {

    String ACTIVE = "ACTIVE"; // 活动
    String ATTRIBUTE = "ATTRIBUTE"; // 属性

    String PARAM_TYPE = "type";
    String PARAM_KEY = "key";
    String PARAM_VALUE = "value";

    int TYPE_COMMON = 0x0;


    /**
     * 用户行为上报
     *
     * @param params PARAM_TYPE
     *               PARAM_KEY
     */
    void onEvent(String id, Bundle params);
    String getGUID();

    String getPubBranchKey();
    String getPubBranchValue();


    void addParam(Bundle params);

    void removeParam(Bundle params);
}
