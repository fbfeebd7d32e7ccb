/*
 * Forwards history record operations (add, delete, list, query and update) and event subscriptions
 * to a remote IXLHistory service through Invoker2 calls. When a call throws, onInvokeException
 * answers the callback with code -1 and a "service not impl" message, so a failed call still
 * answers the caller. The record operations hand the caller's params back in that reply and catch
 * any exception it raises. The event methods take an IOpResult, reply with an empty Bundle and
 * catch only RemoteException.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLHistory extends XLServiceBinder<IXLHistory> implements IHistory {
    public XLHistory(Context context) {
        super(context, "history");
    }

    @Override
    public void add(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLHistory, Void>() {
            @Override
            public Void onInvoke(IXLHistory service) throws RemoteException {
                service.add(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // The failure reply carries the caller's own params, so the handler sees the
                    // request that failed; a null or throwing opResult is caught and printed.
                    opResult.onResult(-1, XLHistory.this.getName() + " service not impl", params);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void attachEvent(final String name, final IOpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLHistory, Void>() {
            @Override
            public Void onInvoke(IXLHistory service) throws RemoteException {
                service.attachEvent(name, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // Only RemoteException is caught here, so a NullPointerException from a null
                    // opResult leaves the handler, unlike the record operations, whose catch takes
                    // any Exception.
                    opResult.onResult(-1, XLHistory.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void delete(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLHistory, Void>() {
            @Override
            public Void onInvoke(IXLHistory service) throws RemoteException {
                service.delete(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLHistory.this.getName() + " service not impl", params);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * No local record of subscriptions exists, so matching name and callback against an earlier
     * attachEvent is left entirely to the service.
     */
    @Override
    public void detachEvent(final String name, final IOpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLHistory, Void>() {
            @Override
            public Void onInvoke(IXLHistory service) throws RemoteException {
                service.detachEvent(name, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLHistory.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void list(final Bundle params, final OpResult opResult) {
        // List criteria travel in params unchanged; since the method returns nothing, results come
        // back only through opResult.
        invoke(new XServiceBinder.Invoker2<IXLHistory, Void>() {
            @Override
            public Void onInvoke(IXLHistory service) throws RemoteException {
                service.list(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLHistory.this.getName() + " service not impl", params);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void query(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLHistory, Void>() {
            @Override
            public Void onInvoke(IXLHistory service) throws RemoteException {
                service.query(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLHistory.this.getName() + " service not impl", params);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void update(final Bundle params, final OpResult opResult) {
        // Results come back only through opResult, and a failed call echoes params with code -1,
        // as add does.
        invoke(new XServiceBinder.Invoker2<IXLHistory, Void>() {
            @Override
            public Void onInvoke(IXLHistory service) throws RemoteException {
                service.update(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLHistory.this.getName() + " service not impl", params);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
