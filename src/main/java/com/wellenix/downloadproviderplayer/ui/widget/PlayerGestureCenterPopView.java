package com.wellenix.downloadproviderplayer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pop-up in the middle of the player while a gesture runs: the seek time or the volume and
 * brightness level (mainPopView), a hint and a tip line, and the double-tap ripple.
 */
public class PlayerGestureCenterPopView extends FrameLayout {

    public LinearLayout mainPopView;
    public TextView timeText;
    public ProgressBar levelBar;
    public TextView hintView;
    public TextView tipView;
    public VodPlayerDoubleClickView doubleClickView;

    public PlayerGestureCenterPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        doubleClickView = new VodPlayerDoubleClickView(context, null);
        addView(doubleClickView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainPopView = new LinearLayout(context);
        mainPopView.setOrientation(LinearLayout.VERTICAL);
        mainPopView.setGravity(Gravity.CENTER);
        mainPopView.setBackgroundColor(0xCC222222);
        mainPopView.setPadding(padding, padding, padding, padding);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(18);
        mainPopView.addView(timeText);
        levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        levelBar.setMax(100);
        mainPopView.addView(levelBar, new LinearLayout.LayoutParams(padding * 12, LinearLayout.LayoutParams.WRAP_CONTENT));
        mainPopView.setVisibility(View.GONE);
        addView(mainPopView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hintView = newLine(context, padding, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        tipView = newLine(context, padding, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    private TextView newLine(Context context, int padding, int gravity) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC222222);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setVisibility(View.GONE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    public void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return mainPopView.getVisibility() == View.VISIBLE;
    }

    /** The volume gain runs from 0 to 1000, shown as a percentage of 100 to 1000. */
    public void setGainVolume(int volume) {
        showView(mainPopView);
        timeText.setText(volume + "%");
        levelBar.setProgress(volume / 10);
    }
}
