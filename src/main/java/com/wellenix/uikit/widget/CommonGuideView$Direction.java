/*
 * The eight sides and corners at which a guide layout can be shown.
 */
package com.wellenix.uikit.widget;

/***
 *  Layout显示方向
 */
public enum CommonGuideView$Direction {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
}
