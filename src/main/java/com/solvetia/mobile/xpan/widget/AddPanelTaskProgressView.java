/*
 * A bare View subclass: both constructors hand their arguments to View, and setVisibility defers
 * straight to View, so measuring, drawing and visibility follow the View defaults.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BrowserUiHelpers;

import java.util.HashMap;

public class AddPanelTaskProgressView extends View {

    public void setShouldAnimation(boolean shouldAnimation) {
    }

    public AddPanelTaskProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        BrowserUiHelpers.dpToPx(78.0F);
        new HashMap<>();
    }

    public AddPanelTaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BrowserUiHelpers.dpToPx(78.0F);
        new HashMap<>();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
