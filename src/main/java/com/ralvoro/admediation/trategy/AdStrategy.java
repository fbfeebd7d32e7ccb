/*
 * Holds an ad strategy: scene allow and block lists, scenes shown as a batch, per-scene display
 * limits keyed by scene name, request timing settings, and the reserved scene names. @Keep stops
 * code shrinking from removing or renaming it, so the public field names survive.
 */
package com.ralvoro.admediation.trategy;

import androidx.annotation.Keep;

import com.ralvoro.admediation.trategy.config.AdRequestConfig;
import com.ralvoro.admediation.trategy.config.AdSceneControlConfig;

import java.util.HashMap;
import java.util.List;

@Keep
public class AdStrategy {

    public List<String> adSceneWhiteList;
    public List<String> adSceneBlackList;

    /**
     * 配置了按照一组广告展示的场景
     */
    public List<String> adBatchSceneList;

    public HashMap<String, AdSceneControlConfig> adSceneConfigMap;

    public AdRequestConfig adRequestConfig;

    /**
     * 广告场景相关定义
     */
    public static final String AdSceneAll = "all_scene";
    public static final String AdSceneBatch = "batch_scene";
    public static final String AdSceneNone = "none";
    public static final String AdSceneDefault = "default_scene";

}
