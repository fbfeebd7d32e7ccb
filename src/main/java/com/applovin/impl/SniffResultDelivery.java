package com.applovin.impl;

import app.sniff2.BaseSniffer;
import app.sniff2.SniffCallback;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

/**
 * The app's own step (under a shrinker's name in the first commit), posted to the main thread by a
 * sniffer with a built result: the sniffer's callback, as it stands then, gets the result.
 */
public final class SniffResultDelivery implements Runnable {
    private final BaseSniffer sniffer;
    private final String url;
    private final SniffResult result;
    private final boolean isUpdate;

    public SniffResultDelivery(BaseSniffer sniffer, String url, SniffResult result, boolean isUpdate) {
        this.sniffer = sniffer;
        this.url = url;
        this.result = result;
        this.isUpdate = isUpdate;
    }

    @Override
    public void run() {
        SniffCallback callback = sniffer.callback;
        if (callback != null) {
            callback.onSniffResult(url, result, isUpdate);
        }
    }
}
