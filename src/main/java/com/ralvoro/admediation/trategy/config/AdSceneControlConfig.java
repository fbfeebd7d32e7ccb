/*
 * Limits how often ads show within one scene.
 */
package com.ralvoro.admediation.trategy.config;

import androidx.annotation.Keep;

@Keep
public class AdSceneControlConfig {
    public boolean isDefault = false; // 是不是默认定义的
    public String scene; // 场景
    public int showTimes; // 展示次数
    public int showInterval; //展示间隔，单位:秒

    /**
     * Uses int math, so 60 gives 60000, and values above 2147483 overflow.
     */
    public int getShowIntervalMillis() {
        return showInterval * 1000;
    }

}
