package com.solvetia.mobile.xpan.image.subscaleview;

import android.app.ActivityManager;
import android.content.Context;

/**
 * A thread that keeps adding decoders to the pool while the pool is small enough and memory allows it.
 */
public class DecoderWatchdog extends Thread {

    public final SkiaPooledImageRegionDecoder decoder;

    public DecoderWatchdog(final SkiaPooledImageRegionDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        // Ends when the pool is set to null, when canAddDecoder refuses, or when an add
        // fails.
        while (decoder.pool != null) {
            if (canAddDecoder()) {
                try {
                    // Checked again because the pool can be cleared between the capacity check and
                    // the add.
                    if (decoder.pool != null) {
                        decoder.addDecoder();
                    }
                } catch (Exception e) {
                    // A failed add ends the watchdog instead of retrying at once.
                    break;
                }
            } else {
                break;
            }
        }
    }
    
    /**
     * Check if we can add another decoder into the pool.
     * @return true if we can add another decoder.
     */
    private boolean canAddDecoder() {
        // Read the field once so the null check and the size read use the same pool.
        final SkiaPooledImageRegionDecoder.DecoderPool pool = decoder.pool;
        if (pool == null) {
            return false;
        }
        int numDecoders;
        // Size is read while holding the pool's monitor.
        synchronized (pool) {
            numDecoders = pool.decoders.size();
        }
        // Uses the current count, e.g. an estimate of 5,000,000 with 3 decoders gives 15,000,000,
        // within the 20971520 limit.
        final long nextSize = (decoder.estimatedDecoderSize * numDecoders);
        if (numDecoders < 4 && nextSize <= 20971520L) {
            // Never more decoders than available processors, and never 4 or more.
            if (numDecoders >= Runtime.getRuntime().availableProcessors()) {
                return false;
            }
            else {
                ActivityManager activityManager = (ActivityManager) decoder.context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    if (memoryInfo.lowMemory) {
                        return false;
                    }
                } else {
                    // Without an ActivityManager memory cannot be checked, so no decoder is added.
                    return false;
                }
                return true;
            }
        }
        return false;
    }
    
}
