/*
 * Channel facade over IXLChannel. subscribe and unsubscribe pass the caller's extra string and
 * IOpResult to the service through the inherited invoke(). subscribe returns whatever invoke
 * yields for the remote String. When onInvokeException runs, both methods report code -1, a
 * "service not impl" message and an empty Bundle to opResult.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLChannel extends XLServiceBinder<IXLChannel> implements IChannel {
    public XLChannel(Context context) {
        super(context, "channel");
    }

    @Override
    public String subscribe(final String extra, final IOpResult opResult) {
        // invoke's result is returned as is, with no null-to-default mapping like the account
        // getters use; the value on the failure path is decided by invoke, not here.
        return invoke(new XServiceBinder.Invoker2<IXLChannel, String>() {
            @Override
            public String onInvoke(IXLChannel service) throws RemoteException {
                return service.subscribe(extra, opResult);
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void unsubscribe(final String extra, final IOpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLChannel, Void>() {
            @Override
            public Void onInvoke(IXLChannel service) throws RemoteException {
                service.unsubscribe(extra, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
