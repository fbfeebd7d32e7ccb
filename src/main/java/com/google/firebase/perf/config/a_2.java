package com.google.firebase.perf.config;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The app's own step (under this name in the first commit), posted by XLBottomSheetDialogFragment
 * once the sheet is laid out: the sheet's peek height becomes the content's measured height, so
 * the whole content shows when the sheet opens.
 */
public final class a_2 implements Runnable {
    private final View parent;
    private final View view;

    public a_2(View parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        BottomSheetBehavior.from(parent).setPeekHeight(view.getMeasuredHeight());
    }
}
