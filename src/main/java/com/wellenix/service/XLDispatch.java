/*
 * Forwards dispatch-chain registration, chain removal and the dispatching of Bundle requests to a
 * remote IXLDispatch service. Every method uses Invoker2, and when the call throws,
 * onInvokeException answers the caller's OpResult with code -1 and a "service not impl" message
 * prefixed by getName(), so a failed call still reaches the callback.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLDispatch extends XLServiceBinder<IXLDispatch> implements IDispatch {
    public XLDispatch(Context context) {
        super(context, "dispatch");
    }

    @Override
    public void addChain(final String name, final int priority, final IXLDispatch dispatch, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDispatch, Void>() {
            @Override
            public Void onInvoke(IXLDispatch service) throws RemoteException {
                service.addChain(name, priority, dispatch, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // If opResult is null or itself throws, the exception is caught and printed,
                    // so a failed report never escapes this handler.
                    opResult.onResult(-1, XLDispatch.this.getName() + " service not impl", new Bundle());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean dispatch(final Bundle params, final OpResult opResult) {
        Boolean ret = invoke(new XServiceBinder.Invoker2<IXLDispatch, Boolean>() {
            @Override
            public Boolean onInvoke(IXLDispatch service) throws RemoteException {
                return service.dispatch(params, opResult);
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // Unlike addChain and removeChain, this failure report hands the original
                    // params back rather than an empty Bundle.
                    opResult.onResult(-1, XLDispatch.this.getName() + " service not impl", params);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // A null result counts as not dispatched, so the method returns false rather than unboxing
        // null.
        return ret != null && ret;
    }

    @Override
    public void removeChain(final String alias, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDispatch, Void>() {
            @Override
            public Void onInvoke(IXLDispatch service) throws RemoteException {
                service.removeChain(alias, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLDispatch.this.getName() + " service not impl", new Bundle());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
