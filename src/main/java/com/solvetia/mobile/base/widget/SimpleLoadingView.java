package com.solvetia.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wellenix.uikit.loading.LoadingView;

/**
 * The loading animation over a list: shown while the list loads, gone after.
 */
public class SimpleLoadingView extends LoadingView {

    /** The form a layout inflates (the cloud-save sub-task page's loading view). */
    public SimpleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        playAnimation();
    }

    public void hideLoading() {
        stopAnimation();
        setVisibility(View.GONE);
    }
}
