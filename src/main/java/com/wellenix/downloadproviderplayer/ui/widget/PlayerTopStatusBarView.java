package com.wellenix.downloadproviderplayer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The status line of the full-screen top bar: network type, time and battery (a bar and a
 * percentage). PlayerTopViewGroup fills in the values.
 */
public class PlayerTopStatusBarView extends LinearLayout {

    public TextView networkText;
    public TextView timeText;
    public ProgressBar powerBar;
    public TextView powerPercentText;

    public PlayerTopStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        networkText = newText(context, padding);
        timeText = newText(context, padding);
        powerBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        powerBar.setMax(100);
        addView(powerBar, new LayoutParams((int) (24 * getResources().getDisplayMetrics().density),
                LayoutParams.WRAP_CONTENT));
        powerPercentText = newText(context, padding);
    }

    private TextView newText(Context context, int padding) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setPadding(padding, 0, padding, 0);
        addView(text);
        return text;
    }
}
