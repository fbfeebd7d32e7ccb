/*
 * A top bar inflated from layout_player_sniff_top_bar, whose close and play buttons get click
 * handlers when the bar is built. All three constructors inflate the layout into the bar and wire
 * the clicks, so the bar comes out the same whichever path creates it. hideTipBar finds a bar by
 * its tag inside a group and hides it. Detaching from the window clears both the per-bar listener
 * and the static one.
 */
package com.wellenix.browser.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.impl.ClickSteps;
import com.wellenix.browser.R;

import browser.host.WebViewHost;
import app.player.WebVideo;

public class SniffPlayerTipBar extends ConstraintLayout {
    public WebViewHost tipListener;
    /**
     * Static, so it is shared by every bar, and it is cleared when any one of them detaches.
     */
    public static WebVideo sharedListener;

    public SniffPlayerTipBar(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_player_sniff_top_bar, this, true);
        initClickListeners();
    }

    public static void hideTipBar(ViewGroup group) {
        if (group != null) {
            // A bar is found only if its tag is exactly "SniffPlayerTipBar"; with a null group or
            // no such child, nothing changes.
            SniffPlayerTipBar tipBar = (SniffPlayerTipBar) group.findViewWithTag("SniffPlayerTipBar");
            if (tipBar != null) {
                tipBar.setVisibility(GONE);
            }
        }

    }

    public final void initClickListeners() {
        this.findViewById(R.id.sniff_close).setOnClickListener(new ClickSteps(this));
        this.findViewById(R.id.sniff_play).setOnClickListener(new com.applovin.mediation.nativeAds.OtherClickSteps(this));
    }

    @Override
    public void onDetachedFromWindow() {
        // The references are dropped before the superclass detach runs.
        this.tipListener = null;
        sharedListener = null;
        super.onDetachedFromWindow();
    }

    public SniffPlayerTipBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_player_sniff_top_bar, this, true);
        initClickListeners();
    }

    public SniffPlayerTipBar(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet,
            int flag) {
        super(context, attributeSet, flag);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_player_sniff_top_bar, this, true);
        initClickListeners();
    }


}
