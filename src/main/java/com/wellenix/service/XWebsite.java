/*
 * Forwards website-related requests to an IXWebsite service object, using XLServiceBinder as the
 * base, which is given the context and the name "website". Each method wraps one remote call in an
 * anonymous Invoker2 and passes it to invoke: onInvoke makes the call, and onInvokeException
 * handles failure. Methods that take a result callback report failure to it as code -1, with a
 * message built from getName(). Methods without a callback either drop failures silently or return
 * invoke's value unchanged.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

/**
 * 网页相关管理服务
 *
 */
public class XWebsite extends XLServiceBinder<IXWebsite> implements IWebsite {
    /**
     * 构造方法
     *
     * @param context
     */
    public XWebsite(Context context) {
        super(context, "website");
    }

    @Override
    public void changePopSearchesState(final boolean isPopSearchesEnabled) {
        // The toggle is one-way: a RemoteException is caught and dropped inside onInvoke, and
        // onInvokeException does nothing, so callers get no signal whether the state change
        // reached the service.
        invoke(new Invoker2<IXWebsite, Void>() {
            @Override
            public Void onInvoke(IXWebsite service) {
                try {
                    service.changePopSearchesState(isPopSearchesEnabled);
                } catch (RemoteException e) {
                    //ignore
                }
                // The Void type argument means the only value onInvoke can return is null.
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                //ignore
            }
        });
    }

    @Override
    public void changeSearchHistoryState(final boolean isSearchHistoryEnabled) {
        // Same silent pattern as changePopSearchesState, so the caller cannot tell whether the
        // history setting was applied.
        invoke(new Invoker2<IXWebsite, Void>() {
            @Override
            public Void onInvoke(IXWebsite service) {
                try {
                    service.changeSearchHistoryState(isSearchHistoryEnabled);
                } catch (RemoteException e) {
                    //ignore
                }
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                //ignore
            }
        });
    }

    @Override
    public void attachEvent(final String jsonEventData, final IOpResult result) {
        invoke(new Invoker2<IXWebsite, Void>() {
            @Override
            public Void onInvoke(IXWebsite service) throws RemoteException {
                // Here onInvoke declares RemoteException instead of catching it, so a remote
                // failure propagates out of onInvoke to invoke rather than being swallowed.
                service.attachEvent(jsonEventData, result);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // On failure the callback gets code -1 and a new empty Bundle, since
                    // attachEvent has no caller bundle to echo back; if the callback itself throws
                    // RemoteException it is only printed.
                    result.onResult(-1, XWebsite.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void detachEvent(final String jsonEventData, final IOpResult result) {
        invoke(new Invoker2<IXWebsite, Void>() {
            @Override
            public Void onInvoke(IXWebsite service) throws RemoteException {
                service.detachEvent(jsonEventData, result);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // Reports failure exactly as attachEvent does, so a listener sees attach and
                    // detach failures in one form.
                    result.onResult(-1, XWebsite.this.getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void changeWindowState(final Bundle bundle, final OpResult result) {
        invoke(new Invoker2<IXWebsite, Void>() {
            @Override
            public Void onInvoke(IXWebsite service) {
                try {
                    // A RemoteException here is handed to onInvokeException, which reports -1
                    // to result like any other invoke failure.
                    service.changeWindowState(bundle, result);
                } catch (RemoteException e) {
                    onInvokeException(e);
                }
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // Echoes the caller's bundle back rather than a new Bundle, and catches any
                    // Exception, not just RemoteException, so a failing callback cannot escape
                    // onInvokeException.
                    result.onResult(-1, XWebsite.this.getName() + " service not impl", bundle);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public List<String> getAdBlockWhiteList() {
        // Returns whatever invoke yields; onInvokeException is empty, so a failure produces no
        // callback or report, only the value invoke returns in that case.
        return invoke(new Invoker2<IXWebsite, List<String>>() {
            @Override
            public List<String> onInvoke(IXWebsite service) throws RemoteException {
                return service.getAdBlockWhiteList();
            }

            @Override
            public void onInvokeException(Exception e) {

            }
        });
    }

    @Override
    public String getWelleNixAdRulesUrl() {
        // Like getAdBlockWhiteList, there is no fallback and no error report: the caller gets
        // invoke's return value unchanged.
        return invoke(new Invoker2<IXWebsite, String>() {
            @Override
            public String onInvoke(IXWebsite service) throws RemoteException {
                return service.getWelleNixAdRulesUrl();
            }

            @Override
            public void onInvokeException(Exception e) {
            }
        });
    }

    @Override
    public String getWebEngineUrl(final Bundle bundle, final OpResult result) {
        final String engineUrl = invoke(new Invoker2<IXWebsite, String>() {
            @Override
            public String onInvoke(IXWebsite service) {
                try {
                    // A RemoteException yields "" directly, while other failures go through
                    // onInvokeException, which also tells result about them with code -1.
                    return service.getWebEngineUrl(bundle, result);
                } catch (RemoteException e) {
                    //ignore
                    return "";
                }
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    result.onResult(-1, XWebsite.this.getName() + " service not impl", bundle);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // A null from invoke is turned into "", so this method never returns null; for example, a
        // failed call for which invoke returns null still gives the caller "".
        return engineUrl == null ? "" : engineUrl;
    }

    @Override
    public String getWebEngineInfo(final Bundle bundle, final OpResult result) {
        final String engineInfo = invoke(new Invoker2<IXWebsite, String>() {
            @Override
            public String onInvoke(IXWebsite service) {
                try {
                    return service.getWebEngineInfo(bundle, result);
                } catch (RemoteException e) {
                    //ignore
                    return "";
                }
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    result.onResult(-1, XWebsite.this.getName() + " service not impl", bundle);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // Same guard as getWebEngineUrl, so the engine info is "" rather than null whenever invoke
        // returns null.
        return engineInfo == null ? "" : engineInfo;
    }

    @Override
    public boolean isWindowsCountLimit() {
        return invoke(new Invoker2<IXWebsite, Boolean>() {
            @Override
            public Boolean onInvoke(IXWebsite service) {
                try {
                    // A RemoteException reads as "not limited" (false), so a broken connection
                    // does not report the window count as limited.
                    return service.isWindowsCountLimit();
                } catch (RemoteException e) {
                    //ignore
                    return false;
                }
            }

            @Override
            public void onInvokeException(Exception e) {
            }
        });
    }

    @Override
    public void showPageLimitToast() {
        invoke(new Invoker2<IXWebsite, Void>() {
            @Override
            public Void onInvoke(IXWebsite service) {
                try {
                    // Fire-and-forget: if the remote call fails, the toast request is silently
                    // dropped.
                    service.showPageLimitToast();
                } catch (RemoteException e) {
                    //ignore
                }
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
            }
        });
    }

    @Override
    public void startBrowserWithUrl(final Bundle bundle, final OpResult result) {
        invoke(new Invoker2<IXWebsite, Void>() {
            @Override
            public Void onInvoke(IXWebsite service) {
                try {
                    // Remote failures are handed to onInvokeException, so result hears of them
                    // as code -1 with the caller's bundle.
                    service.startBrowserWithUrl(bundle, result);
                } catch (RemoteException e) {
                    onInvokeException(e);
                }
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // Any Exception thrown by the callback is caught and only printed, so
                    // startBrowserWithUrl itself returns normally whether or not the launch
                    // succeeded.
                    result.onResult(-1, XWebsite.this.getName() + " service not impl", bundle);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
