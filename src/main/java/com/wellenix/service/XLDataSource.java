/*
 * Data-source facade: get and list pass the caller's param Bundle and OpResult to the bound
 * IXLDataSource through the inherited invoke(), and results reach the caller only through
 * opResult.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLDataSource extends XLServiceBinder<IXLDataSource> implements IDataSource {
    public XLDataSource(Context context) {
        super(context, "datasource");
    }

    @Override
    public void get(final Bundle param, final OpResult opResult) {
        // Uses the plain Invoker with no onInvokeException override, so this class never sends a
        // fallback reply to opResult.
        invoke(new XServiceBinder.Invoker<IXLDataSource, Void>() {
            @Override
            public Void onInvoke(IXLDataSource service) throws RemoteException {
                service.get(param, opResult);
                return null;
            }
        });
    }

    @Override
    public void list(final Bundle param, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker<IXLDataSource, Void>() {
            @Override
            public Void onInvoke(IXLDataSource service) throws RemoteException {
                service.list(param, opResult);
                return null;
            }
        });
    }
}
