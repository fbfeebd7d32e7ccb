/*
 * Receives a service operation result, takes its "subtitle" string and posts it, with this handler
 * and the stored item list, to the main thread as a TaskRunnable.
 */
package com.wellenix.browser.video.ui.component;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.OpResult;

import app.preload.config.TaskRunnable;

import java.util.ArrayList;

import app.util2.MainHandler;

public class SubtitleResultHandler extends OpResult {

    public final BottomControlView controlView;

    public final ArrayList items;

    public SubtitleResultHandler(BottomControlView controlView, ArrayList items) {
        this.controlView = controlView;
        this.items = items;
    }

    @Override
    public void onResult(int code, String msg, Bundle extraData) throws RemoteException {
        super.onResult(code, msg, extraData);
        // extraData must not be null here; a missing key gives a null subtitle, which is posted as
        // is.
        String subtitle = extraData.getString("subtitle");
        // Hands the subtitle result over to the main thread
        MainHandler.post(new TaskRunnable(this, this.items, subtitle));
    }
}
