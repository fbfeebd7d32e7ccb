/*
 * Counts retain and release calls on a bitmap drawable and recycles its bitmap once the count
 * falls to zero or below, provided at least one retain has happened. All work runs under the
 * instance lock, and the nested synchronized blocks on the same object simply re-enter it.
 */
package com.wellenix.uikit.imageview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

@Deprecated
public class RefCountedBitmapDrawable extends BitmapDrawable implements RefCountable {
    /**
     * Net number of retains minus releases; it goes negative if releases outnumber retains.
     */
    public int refCount;
    public boolean retained;

    @Override
    public void updateRetention(boolean retain) {
        boolean tryRecycle;
        synchronized (this) {
            if (retain) {
                refCount++;
                retained = true;
            } else {
                refCount--;
            }
            synchronized (this) {
                tryRecycle = refCount <= 0 && retained;
            }
            if (tryRecycle) {
                boolean canRecycle;
                // retained is never reset, so every later release at zero reaches this point
                // again; the isRecycled check stops the same bitmap from being recycled twice.
                synchronized (this) {
                    Bitmap b = getBitmap();
                    canRecycle = b != null && !b.isRecycled();
                }
                if (canRecycle) {
                    getBitmap().recycle();
                }
            }
        }
    }
}
