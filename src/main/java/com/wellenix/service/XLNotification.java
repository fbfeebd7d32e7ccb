/*
 * Forwards notification requests to the remote binder looked up under the name "notification",
 * passing the caller's Bundle or scene string and IOpResult callback through unchanged. Each
 * method wraps its one remote call in an Invoker2 whose onInvokeException reports failure on that
 * same callback, so the caller hears of both success and failure through opResult.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLNotification extends XLServiceBinder<IXLNotification> implements INotification {
  public XLNotification(Context ctx) {
    // This name is the key XLServiceBinder uses to find the remote binder, and getName() later
    // puts it into failure messages.
    super(ctx, "notification");
  }

  @Override
  public void hide(final Bundle param, final IOpResult opResult) {
    // Results arrive from the remote side through opResult; the Void returned by onInvoke carries
    // nothing.
    invoke(new Invoker2<IXLNotification, Void>() {
      @Override
      public Void onInvoke(IXLNotification binder) throws RemoteException {
        binder.hide(param, opResult);
        return null;
      }

      @Override
      public void onInvokeException(Exception e) {
        // On failure the callback gets code -1, the text "notification service not impl" and a new
        // empty Bundle. A RemoteException thrown while delivering that result is only printed.
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (RemoteException e1) {
          e1.printStackTrace();
        }
      }
    });
  }

  @Override
  public void register(final String scene, final IOpResult opResult) {
    invoke(new Invoker2<IXLNotification, Void>() {
      @Override
      public Void onInvoke(IXLNotification binder) throws RemoteException {
        binder.register(scene, opResult);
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
  public void show(final Bundle param, final IOpResult opResult) {
    invoke(new Invoker2<IXLNotification, Void>() {
      @Override
      public Void onInvoke(IXLNotification binder) throws RemoteException {
        binder.show(param, opResult);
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
  public void unregister(final String scene, final IOpResult opResult) {
    invoke(new Invoker2<IXLNotification, Void>() {
      @Override
      public Void onInvoke(IXLNotification binder) throws RemoteException {
        binder.unregister(scene, opResult);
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
