/*
 * Relays share requests, with their Bundle and callback, to the remote "share" service.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLShare extends XLServiceBinder<IXLShare> implements IShare {
  public XLShare(Context ctx) {
    super(ctx, "share");
  }

  @Override
  public void share(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLShare, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          // Failure here uses code 1, not the -1 used by the other wrappers, and it sends back the
          // caller's Bundle. A caller that tests for -1 will not see this as an error.
          opResult.onResult(1, getName() + " service not impl", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLShare binder) throws RemoteException {
        binder.share(param, opResult);
        return null;
      }
    });
  }
}
