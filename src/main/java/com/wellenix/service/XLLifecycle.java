/*
 * Queries and acts on activity state through a remote IXLLifecycle service. The Bundle getters use
 * the plain Invoker and return whatever invoke yields, null included. Event subscription, finish
 * and startForResult use Invoker2 and report a failed call to the OpResult with code -1, a
 * "service not impl" message and an empty Bundle. Any outcome of finish or startForResult arrives
 * only through that callback.
 */
package com.wellenix.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

public class XLLifecycle extends XLServiceBinder<IXLLifecycle> implements ILifecycle {
    public XLLifecycle(Context context) {
        super(context, "lifecycle");
    }

    @Override
    public void attachEvent(final String token, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLLifecycle, Void>() {
            @Override
            public Void onInvoke(IXLLifecycle service) throws RemoteException {
                service.attachEvent(token, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // Only RemoteException is caught around the failure report, so a
                    // NullPointerException from a null opResult is not handled here.
                    opResult.onResult(-1, XLLifecycle.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void detachEvent(final String token, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLLifecycle, Void>() {
            @Override
            public Void onInvoke(IXLLifecycle service) throws RemoteException {
                service.detachEvent(token, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLLifecycle.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void finish(final Bundle activity, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLLifecycle, Void>() {
            @Override
            public Void onInvoke(IXLLifecycle service) throws RemoteException {
                service.finish(activity, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLLifecycle.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public Bundle getActivities() {
        // No null mapping: a null from invoke reaches the caller, so callers must check before
        // reading keys.
        return invoke(new XServiceBinder.Invoker<IXLLifecycle, Bundle>() {
            @Override
            public Bundle onInvoke(IXLLifecycle service) throws RemoteException {
                return service.getActivities();
            }
        });
    }

    @Override
    public Bundle getSpecifiedActivity(final int processId, final String className) {
        // processId and className together select the activity; the result is returned as is and
        // may be null.
        return invoke(new XServiceBinder.Invoker<IXLLifecycle, Bundle>() {
            @Override
            public Bundle onInvoke(IXLLifecycle service) throws RemoteException {
                return service.getSpecifiedActivity(processId, className);
            }
        });
    }

    @Override
    public Bundle getTopActivity() {
        return invoke(new XServiceBinder.Invoker<IXLLifecycle, Bundle>() {
            @Override
            public Bundle onInvoke(IXLLifecycle service) throws RemoteException {
                return service.getTopActivity();
            }
        });
    }

    @Override
    public void startForResult(final Intent intent, final OpResult opResult) {
        // The Intent is handed to the service rather than started from this context; any outcome
        // returns only through opResult.
        invoke(new XServiceBinder.Invoker2<IXLLifecycle, Void>() {
            @Override
            public Void onInvoke(IXLLifecycle service) throws RemoteException {
                service.startForResult(intent, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLLifecycle.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
