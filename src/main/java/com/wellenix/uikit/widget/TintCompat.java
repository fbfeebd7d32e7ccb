package com.wellenix.uikit.widget;

/**
 * Holds BarHide. TintCompat$BarHide.java is a piece of this class under its binary name, kept out
 * of the build; the enum stands here.
 */
public final class TintCompat {

    private TintCompat() {
    }

    /**
     * Selects which system bars to hide or show; the constants hold no flag values.
     */
    public enum BarHide {
        /*隐藏状态栏*/
        FLAG_HIDE_STATUS_BAR,

        /*隐藏导航栏*/
        FLAG_HIDE_NAVIGATION_BAR,

        /*同时隐藏状态栏导航栏*/
        FLAG_HIDE_BAR,

        /*显示状态栏导航栏*/
        FLAG_SHOW_BAR
    }
}
