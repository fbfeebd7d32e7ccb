/*
 * Relays file operations and event attach and detach requests to the remote binder registered as
 * "pan". Each method hands its Bundle or event name, with the OpResult callback, unchanged to the
 * binder method of the same name. Every method reports failure the same way: code -1, the text
 * "pan service not impl" and an empty Bundle. Results and errors therefore both arrive
 * asynchronously on opResult. No state is kept here beyond the context and name held by
 * XLServiceBinder.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLPan extends XLServiceBinder<IXLPan> implements IPan {
  public XLPan(Context ctx) {
    // "pan" is both the lookup key for the remote binder and the prefix that getName() puts into
    // failure messages.
    super(ctx, "pan");
  }

  @Override
  public void add(final Bundle param, final OpResult opResult) {
    // onInvokeException is declared before onInvoke here, but their order inside the anonymous
    // class has no effect.
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        // This catch takes any Exception, not only RemoteException, so a callback that throws
        // while receiving the failure cannot escape into the caller.
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.add(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void attachEvent(final String name, final OpResult opResult) {
    // attachEvent and detachEvent pass an event name instead of a Bundle, but they report failure
    // exactly as the Bundle-based operations do.
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.attachEvent(name, opResult);
        return null;
      }
    });
  }

  @Override
  public void decompress(final Bundle param, final OpResult opResult) {
    // The caller's Bundle goes out unchanged; no keys in it are read or checked here.
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.decompress(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void delete(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.delete(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void detachEvent(final String name, final OpResult opResult) {
    // If the invocation fails, a detach is reported to opResult as a -1 failure rather than
    // passing silently.
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.detachEvent(name, opResult);
        return null;
      }
    });
  }

  @Override
  public void download(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.download(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void move(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.move(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void query(final Bundle param, final OpResult opResult) {
    // query also delivers its data through opResult; this method returns nothing directly.
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.query(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void sync(final Bundle param, final OpResult opResult) {
    // The anonymous invoker captures param and opResult, which is why both parameters are final.
    invoke(new Invoker2<IXLPan, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, getName() + " service not impl", new Bundle());
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPan binder) throws RemoteException {
        binder.sync(param, opResult);
        return null;
      }
    });
  }
}
