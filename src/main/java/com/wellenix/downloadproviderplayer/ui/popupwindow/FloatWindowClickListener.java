/*
 * Ties the float window view's click callbacks to the FloatWindowManager that owns the window,
 * kept in a public final field.
 */
package com.wellenix.downloadproviderplayer.ui.popupwindow;

public class FloatWindowClickListener implements VodPlayerFloatWindowView.ClickListener {

    public final FloatWindowManager owner;

    public FloatWindowClickListener(FloatWindowManager owner) {
        this.owner = owner;
    }
}
