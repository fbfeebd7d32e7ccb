/*
 * Three outline choices: circle, ellipse or rectangle.
 */
package com.wellenix.uikit.widget;

/*** 枚举，高亮的形状
 */
public enum CommonGuideView$MyShape {
    CIRCULAR,
    ELLIPSE,
    RECTANGULAR
}
