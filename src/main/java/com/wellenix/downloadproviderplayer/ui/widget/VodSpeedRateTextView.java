package com.wellenix.downloadproviderplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellenix.downloadproviderplayer.util.VodSpeedRate;

/** Shows the chosen play speed, such as "1.5X"; a null rate shows the default rate. */
public class VodSpeedRateTextView extends AppCompatTextView {

    public VodSpeedRate rate = VodSpeedRate.getDefaultRate();

    public VodSpeedRateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRate(VodSpeedRate rate) {
        this.rate = rate != null ? rate : VodSpeedRate.getDefaultRate();
        setText(this.rate.getRateDescription());
    }
}
