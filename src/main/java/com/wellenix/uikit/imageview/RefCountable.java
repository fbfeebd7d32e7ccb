/*
 * Declares a single callback that asks an object to gain or drop a retention reference.
 */
package com.wellenix.uikit.imageview;

@Deprecated
public interface RefCountable {
    public void updateRetention(boolean retain);
}
