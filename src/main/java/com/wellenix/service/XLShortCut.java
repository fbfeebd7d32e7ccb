/*
 * Forwards shortcut operations to the remote service named "shortcut": event attach and detach by
 * name, plus four Bundle-based requests. Results and failures both come back through the OpResult
 * callback, and failures always carry code -1 and "shortcut service not impl". On failure the
 * event methods send an empty Bundle, while the Bundle methods send back the caller's own Bundle.
 * Code that reads the failure payload must handle either shape.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLShortCut extends XLServiceBinder<IXLShortcut> implements IShortcut {
  public XLShortCut(Context ctx) {
    super(ctx, "shortcut");
  }

  @Override
  public void attachEvent(final String name, final OpResult opResult) {
    invoke(new Invoker2<IXLShortcut, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          // An empty Bundle is sent here because an event name gives no request Bundle to return.
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLShortcut binder) throws RemoteException {
        binder.attachEvent(name, opResult);
        return null;
      }
    });
  }

  @Override
  public void detachEvent(final String name, final OpResult opResult) {
    invoke(new Invoker2<IXLShortcut, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLShortcut binder) throws RemoteException {
        binder.detachEvent(name, opResult);
        return null;
      }
    });
  }

  @Override
  public void info(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLShortcut, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          // On failure the caller's param comes back, so the info callback may receive the request
          // Bundle instead of shortcut details.
          opResult.onResult(-1, getName() + " service not impl", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLShortcut binder) throws RemoteException {
        binder.info(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void install(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLShortcut, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          // Since the payload is the caller's own data, the -1 code is the only thing that tells
          // this failure apart from a real install result.
          opResult.onResult(-1, getName() + " service not impl", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLShortcut binder) throws RemoteException {
        binder.install(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void remove(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLShortcut, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLShortcut binder) throws RemoteException {
        binder.remove(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void setup(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLShortcut, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        // Any Exception raised while delivering the failure result is caught and only printed.
        try {
          opResult.onResult(-1, getName() + " service not impl", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLShortcut binder) throws RemoteException {
        binder.setup(param, opResult);
        return null;
      }
    });
  }
}
