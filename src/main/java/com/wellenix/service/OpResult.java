package com.wellenix.service;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.CallSuper;

/**
 * Supply object:
 *
 * new OpResult() {
 *     public void onResult2(int ret,String msg, Bundle data) {
 *  }
 * }
 */
public class OpResult extends IOpResult.Stub{

    private static final String TAG = "OpResult";

    private final IOpResult base;
    private final boolean runOnUIThread;

    public OpResult() {
        this( false );
    }

    public OpResult(boolean runOnUIThread) {
        this.runOnUIThread = runOnUIThread;
        this.base = null;
    }

    public OpResult(IOpResult base) {
        this.base = base;
        runOnUIThread = false;
    }

    /**
     * Runs onResult locally and only prints any exception, including a RemoteException from base,
     * so the caller never sees a failure.
     */
    final public void invoke(int ret, String msg, Bundle data) {
        try {
            onResult(ret, msg, data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CallSuper
    @Override
    public void onResult(int ret, String msg, Bundle data) throws RemoteException {
        // base is notified first, on the calling thread, before anything is posted to the UI
        // thread.
        if( null != base ) {
            base.onResult(ret, msg, data);
        }

        // onResult2 is posted to the UI thread when runOnUIThread is set, otherwise it is called
        // directly. The base constructor always leaves it false.
        if( runOnUIThread ) {
            XOpCall.mainCall(new Runnable(){
                @Override
                public void run() {
                    onResult2(ret, msg, data);
                }
            });
        } else {
            onResult2(ret, msg, data);
        }
    }

    /**
     * subclass impl this.
     */
    public void onResult2(int ret, String msg, Bundle data ) {
        // subclass impl this.
    }
}
