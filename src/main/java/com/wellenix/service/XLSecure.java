/*
 * Wraps the "secure" remote service. Captcha-token and permission requests are relayed with their
 * OpResult callbacks and report failure as -1 with an empty Bundle. isRisk is the one synchronous
 * call and returns a boolean directly.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLSecure extends XLServiceBinder<IXLSecure> implements ISecure {
  public XLSecure(Context ctx) {
    super(ctx, "secure");
  }

  @Override
  public void getCaptchaToken(final String action, final OpResult opResult) {
    invoke(new Invoker2<IXLSecure, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLSecure binder) throws RemoteException {
        // The action string is sent unchanged; any token arrives later through opResult.
        binder.getCaptchaToken(action, opResult);
        return null;
      }
    });
  }

  @Override
  public boolean isRisk(final int level, final String url, final boolean cacheOnly) {
    Boolean value = invoke(new Invoker<IXLSecure, Boolean>() {
      @Override
      public Boolean onInvoke(IXLSecure binder) throws RemoteException {
        return binder.isRisk(level, url, cacheOnly);
      }
    });
    // A null from invoke becomes false, so when no answer is obtained the URL counts as not risky.
    return value != null ? value : false;
  }

  @Override
  public void requestPermission(final Bundle params, final OpResult opResult) {
    invoke(new Invoker2<IXLSecure, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLSecure binder) throws RemoteException {
        binder.requestPermission(params, opResult);
        return null;
      }
    });
  }
}
