package com.applovin.impl.sdk;

import android.app.Activity;

import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.service.XAppLifecycle;

/**
 * The app's own step under a shrinker's name (the dispatch service's "closePlayer" scene): closes
 * the player page when one is open.
 */
public final class ClosePlayerStep implements Runnable {
    public static final ClosePlayerStep INSTANCE = new ClosePlayerStep();

    private ClosePlayerStep() {
    }

    @Override
    public void run() {
        Activity player = XAppLifecycle.getInstance().getActivity(VodPlayerActivityNew.class);
        if (player != null && !player.isFinishing()) {
            player.finish();
        }
    }
}
