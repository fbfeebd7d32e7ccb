/*
 * Drives download tasks and event subscriptions on a remote IXLDownload service. The seven task
 * operations (create, delete, pause, resume, query, info and speed limit) take a Bundle of
 * parameters and return nothing directly: outcomes arrive through the OpResult callback. When a
 * call throws, onInvokeException uses the same callback to report code -1, a "service not impl"
 * message and an empty Bundle. getPeerId is the only synchronous read, and it maps a null result
 * to the empty string.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLDownload extends XLServiceBinder<IXLDownload> implements IDownload {
    public XLDownload(Context context) {
        super(context, "download");
    }

    /**
     * No subscription state is kept in this object; both arguments go to the service as given.
     */
    @Override
    public void attachEvent(final String name, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload service) throws RemoteException {
                service.attachEvent(name, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // Only RemoteException is caught around the report, so a NullPointerException
                    // from a null opResult, or any other runtime exception, leaves this handler.
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void createTask(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload service) throws RemoteException {
                service.createTask(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // The failure reply is the same for every task call here: code -1, the binder
                    // name plus "service not impl", and a fresh empty Bundle rather than the
                    // request params.
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteTask(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload service) throws RemoteException {
                service.deleteTask(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void detachEvent(final String name, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload service) throws RemoteException {
                service.detachEvent(name, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getPeerId() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDownload, String>() {
            @Override
            public String onInvoke(IXLDownload service) throws RemoteException {
                return service.getPeerId();
            }
        });
        // Null from invoke becomes the empty string, so callers cannot tell a missing peer id from
        // an empty one.
        return ret != null ? ret : "";
    }

    @Override
    public void getTaskInfo(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload downloadService) throws RemoteException {
                downloadService.getTaskInfo(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void pauseTask(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload service) throws RemoteException {
                service.pauseTask(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // As with the other task calls, a failure reply does not echo params, so a
                    // caller with several pending pauses cannot tell from the Bundle which one
                    // failed.
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void queryTask(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload service) throws RemoteException {
                service.queryTask(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void resumeTask(final Bundle params, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload service) throws RemoteException {
                service.resumeTask(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setSpeedLimit(final Bundle params, final OpResult opResult) {
        // Speed limits travel in the Bundle like the other task requests; values are not validated
        // or clamped here.
        invoke(new XServiceBinder.Invoker2<IXLDownload, Void>() {
            @Override
            public Void onInvoke(IXLDownload service) throws RemoteException {
                service.setSpeedLimit(params, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, XLDownload.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
