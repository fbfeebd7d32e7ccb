/*
 * A usage panel variant with its own layout and a progress bar showing used space as a percentage
 * of the limit. It keeps the base class's refresh scheduling but always hides the tips line after
 * the base class sets it.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvetia.mobile.R;

import app.resource.QuotaInfo;

public class XPanUsageView2 extends XPanUsageView {

    public ProgressBar progressBar;

    public XPanUsageView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XPanUsageView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_xpan_usage_view2;
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        progressBar = layoutView.findViewById(R.id.usage_progress);
        // A max of 100 makes the progress equal the percentage computed in showUsage.
        progressBar.setMax(100);
    }

    @Override
    public void showUsage(QuotaInfo usageInfo) {
        super.showUsage(usageInfo);
        if (usageInfo == null) {
            return;
        }
        int ratio = 0;
        // A limit of zero or less leaves the bar at 0 and avoids division by zero. For example,
        // usage 1 with a limit of 3 gives 33.3, and the cast truncates it to 33.
        if (usageInfo.limit > 0) {
            ratio = (int) (usageInfo.usage * 1.f / usageInfo.limit * 100);
        }

        boolean realUsed = false;
        if (usageInfo.limit < 0) {
            realUsed = true;
        } else if (usageInfo.limit == 0) {
            realUsed = false;
        } else {
            realUsed = true;
        }

        // Overrides the visibility the base class just set, so this variant never shows the tips
        // line.
        tipsView.setVisibility(GONE);
        progressBar.setProgress(ratio);
    }

    @Override
    public void setDark(boolean dark) {

    }
}
