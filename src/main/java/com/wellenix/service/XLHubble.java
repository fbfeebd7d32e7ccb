/*
 * Forwards parameter additions and removals, named events and key reads to a remote IXLHubble
 * service. Every call uses the plain Invoker, so there is no failure callback here: writes return
 * nothing to the caller, and reads depend only on what invoke returns.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLHubble extends XLServiceBinder<IXLHubble> implements IHubble {
    public XLHubble(Context context) {
        super(context, "hubble");
    }

    @Override
    public void addParam(final Bundle params) {
        // The params Bundle is passed on without any check on this side.
        invoke(new XServiceBinder.Invoker<IXLHubble, Void>() {
            @Override
            public Void onInvoke(IXLHubble service) throws RemoteException {
                service.addParam(params);
                return null;
            }
        });
    }

    @Override
    public String getGUID() {
        // Unlike the branch key and value getters, the result is returned as is, so this can
        // return null.
        return invoke(new XServiceBinder.Invoker<IXLHubble, String>() {
            @Override
            public String onInvoke(IXLHubble service) throws RemoteException {
                return service.getGUID();
            }
        });
    }

    @Override
    public String getPubBranchKey() {
        String ret = invoke(new XServiceBinder.Invoker<IXLHubble, String>() {
            @Override
            public String onInvoke(IXLHubble service) throws RemoteException {
                return service.getPubBranchKey();
            }
        });
        // Null is mapped to the empty string here, so callers need no null check.
        return ret != null ? ret : "";
    }

    @Override
    public String getPubBranchValue() {
        String ret = invoke(new XServiceBinder.Invoker<IXLHubble, String>() {
            @Override
            public String onInvoke(IXLHubble service) throws RemoteException {
                return service.getPubBranchValue();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public void onEvent(final String eventName, final Bundle params) {
        // eventName and params are sent together in one call; nothing is kept locally if the call
        // fails.
        invoke(new XServiceBinder.Invoker<IXLHubble, Void>() {
            @Override
            public Void onInvoke(IXLHubble service) throws RemoteException {
                service.onEvent(eventName, params);
                return null;
            }
        });
    }

    @Override
    public void removeParam(final Bundle params) {
        invoke(new XServiceBinder.Invoker<IXLHubble, Void>() {
            @Override
            public Void onInvoke(IXLHubble service) throws RemoteException {
                service.removeParam(params);
                return null;
            }
        });
    }
}
