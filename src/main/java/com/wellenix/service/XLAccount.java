/*
 * Account facade over the bound IXLAccount service. Each IAccount method wraps one remote call in
 * an invoker and passes it to the inherited invoke(). The query methods turn a null result into a
 * default (empty Bundle, empty string or false), so callers never receive null. The callback
 * methods pass the caller's result object straight to the service; if the invoker's
 * onInvokeException hook runs, they answer it locally with code -1 and a "service not impl"
 * message.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLAccount extends XLServiceBinder<IXLAccount> implements IAccount {
    public XLAccount(Context context) {
        super(context, "account");
    }

    @Override
    public void getAccessToken(final String extra, final IOpResult opResult) {
        // Invoker2 supplies the onInvokeException hook overridden below. The Void result is
        // ignored because the token comes back through opResult.
        invoke(new XServiceBinder.Invoker2<IXLAccount, Void>() {
            @Override
            public Void onInvoke(IXLAccount service) throws RemoteException {
                service.getAccessToken(extra, opResult);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                try {
                    // The local failure reply uses code -1, a message that starts with getName(),
                    // and an empty Bundle, so the receiver never gets a null extra.
                    opResult.onResult(-1, getName() + " service not impl", new Bundle());
                } catch (RemoteException e1) {
                    // onResult declares RemoteException. It is only printed, so the failure path
                    // cannot throw back into invoke.
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public Bundle getAccountInfo() {
        Bundle result = invoke(new XServiceBinder.Invoker<IXLAccount, Bundle>() {
            @Override
            public Bundle onInvoke(IXLAccount service) throws RemoteException {
                return service.getAccountInfo();
            }
        });
        // Any null from invoke is replaced by an empty Bundle, so callers can read keys without a
        // null check.
        return result == null ? new Bundle() : result;
    }

    @Override
    public String getSessionId() {
        String result = invoke(new XServiceBinder.Invoker<IXLAccount, String>() {
            @Override
            public String onInvoke(IXLAccount service) throws RemoteException {
                return service.getSessionId();
            }
        });
        // Null becomes "", so a missing session id and an empty one look the same to callers.
        return result == null ? "" : result;
    }

    @Override
    public String getUserId() {
        String result = invoke(new XServiceBinder.Invoker<IXLAccount, String>() {
            @Override
            public String onInvoke(IXLAccount service) throws RemoteException {
                return service.getUserId();
            }
        });
        return result == null ? "" : result;
    }

    @Override
    public boolean isLogged() {
        Boolean result = invoke(new XServiceBinder.Invoker<IXLAccount, Boolean>() {
            @Override
            public Boolean onInvoke(IXLAccount service) throws RemoteException {
                return service.isLogged();
            }
        });
        // A null answer counts as not logged in, and the explicit check avoids a
        // NullPointerException when the Boolean is unboxed.
        return result == null ? false : result;
    }

    @Override
    public boolean isOnline() {
        Boolean result = invoke(new XServiceBinder.Invoker<IXLAccount, Boolean>() {
            @Override
            public Boolean onInvoke(IXLAccount service) throws RemoteException {
                return service.isOnline();
            }
        });
        // Same null-to-false fallback as isLogged: no answer is treated as offline.
        return result == null ? false : result;
    }

    /**
     * login and logout follow the getAccessToken pattern: the caller's OpResult goes to the
     * service unchanged and gets a -1 reply if the exception hook runs.
     */
    @Override
    public void login(final String mode, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLAccount, Void>() {
            @Override
            public Void onInvoke(IXLAccount service) throws RemoteException {
                service.login(mode, opResult);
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

    @Override
    public void logout(final String extra, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLAccount, Void>() {
            @Override
            public Void onInvoke(IXLAccount service) throws RemoteException {
                service.logout(extra, opResult);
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
