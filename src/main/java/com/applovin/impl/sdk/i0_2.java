package com.applovin.impl.sdk;

import android.app.Activity;

import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.service.XAppLifecycle;

/**
 * The app's own step under a shrinker's name (the dispatch service's "closePlayer" scene): closes
 * the player page when one is open.
 */
public final class i0_2 implements Runnable {
    public static final i0_2 f = new i0_2();

    private i0_2() {
    }

    @Override
    public void run() {
        Activity player = XAppLifecycle.getInstance().getActivity(VodPlayerActivityNew.class);
        if (player != null && !player.isFinishing()) {
            player.finish();
        }
    }
}
