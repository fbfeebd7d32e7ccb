/*
 * Selects how an ad request combines loading with showing.
 */
package com.ralvoro.admediation.enity;

public enum LoadType {
    /**
     * 立即加载并且立即显示
     */
    LoadAndShow,

    /**
     * 预先加载，条件满足才展示
     */
    PreloadOrShow,

    /**
     * 单独预加载
     */
    Preload,

}
