/*
 * Choices of which system bars to hide, or to show both.
 */
package com.wellenix.uikit.widget;

public enum TintCompat$BarHide {
        /*隐藏状态栏*/
        FLAG_HIDE_STATUS_BAR,

        /*隐藏导航栏*/
        FLAG_HIDE_NAVIGATION_BAR,

        /*同时隐藏状态栏导航栏*/
        FLAG_HIDE_BAR,

        /*显示状态栏导航栏*/
        FLAG_SHOW_BAR
    }
