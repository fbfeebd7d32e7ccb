/*
 * A view filter tied to the files view: any view is a target only while that view is out of choice
 * mode, and no view is ever eligible.
 */
package com.solvetia.mobile.xpan.widget;

import android.view.View;

import ui.refresh.ViewFilter;

public class XPanFilesCallback implements ViewFilter {

    public final XPanFilesView filesView;

    public XPanFilesCallback(XPanFilesView filesView) {
        this.filesView = filesView;
    }

    @Override
    public boolean isTarget(View view) {
        return !filesView.isChoiceMode();
    }

    @Override
    public boolean isEligible(View view) {
        return false;
    }
}
