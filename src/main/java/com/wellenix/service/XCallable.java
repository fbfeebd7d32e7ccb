/*
 * Wraps an optional IXLDispatch so local code can forward requests through call(), while its own
 * Binder side handles no dispatch and refuses chain edits.
 */
package com.wellenix.service;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * XCallable impl IXLDispatch, a XCallable can connect to IXLDispatch chain
 */
public class XCallable extends IXLDispatch.Stub {

    private final static String TAG = "XCallable";

    private final IXLDispatch dispatch;

    public XCallable() {
        this( null );
    }

    public XCallable(IXLDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public boolean dispatch(Bundle req, IOpResult callback) throws RemoteException {
        return false;
    }

    @Override
    public void addChain(String name, int priority, IXLDispatch dispatch, IOpResult callback) throws RemoteException {
        // Failure is reported as -1 with a message only when a callback is given; otherwise the
        // request is dropped silently.
        if( null != callback ) {
            ServiceResults.sendResult(callback, -1,"XCallable.addChain method is not impl");
        }
    }

    @Override
    public void removeChain(String name, IOpResult callback) throws RemoteException {
        if( null != callback ) {
            ServiceResults.sendResult(callback, -1,"XCallable.removeChain method is not impl" );
        }
    }

    /**
     * calling dispatch() method call
     */
    public boolean call(Bundle req, IOpResult callback) {
        // With no wrapped dispatcher, or when the remote call throws RemoteException, call()
        // returns false, the same as an unhandled request.
        if( null == dispatch ) {
            return false;
        }

        try {
            return dispatch.dispatch(req, callback);
        }
        catch (RemoteException e) {
            return false;
        }
    }
}
