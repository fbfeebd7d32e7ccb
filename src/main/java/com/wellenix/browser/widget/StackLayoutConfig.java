/*
 * A StackLayoutManager.StackCallback implementation that declares nothing beyond its constructor.
 */
package com.wellenix.browser.widget;

public class StackLayoutConfig implements StackLayoutManager.StackCallback {

    public StackLayoutConfig(float animDuration) {
    }
}
