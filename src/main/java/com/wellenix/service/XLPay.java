/*
 * Forwards payment and Google Play billing requests to the remote binder registered as "pay",
 * passing the caller's Bundle and OpResult through unchanged. The four Bundle-based methods report
 * failure with code -1, a fixed payment-failure message and the caller's own Bundle sent back.
 * Other services here send an empty Bundle instead. stopGooglePlay takes no callback and uses a
 * plain Invoker with no failure handler.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLPay extends XLServiceBinder<IXLPay> implements IPay {
  public XLPay(Context ctx) {
    super(ctx, "pay");
  }

  @Override
  public void getGoogleProductDetails(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLPay, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          // Passing param back instead of a new Bundle gives the callback the same request data
          // the caller supplied.
          opResult.onResult(-1, "支付失败(服务异常)", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPay binder) throws RemoteException {
        binder.getGoogleProductDetails(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void getGooglePurchases(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLPay, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, "支付失败(服务异常)", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPay binder) throws RemoteException {
        binder.getGooglePurchases(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void pay(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLPay, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          // Every Bundle-based method here, including the product and purchase lookups, uses the
          // same message, so the text alone does not show which call failed.
          opResult.onResult(-1, "支付失败(服务异常)", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPay binder) throws RemoteException {
        binder.pay(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void startGooglePlay(final Bundle param, final OpResult opResult) {
    invoke(new Invoker2<IXLPay, Void>() {
      @Override
      public void onInvokeException(Exception e) {
        try {
          opResult.onResult(-1, "支付失败(服务异常)", param);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }

      @Override
      public Void onInvoke(IXLPay binder) throws RemoteException {
        binder.startGooglePlay(param, opResult);
        return null;
      }
    });
  }

  @Override
  public void stopGooglePlay() {
    // A plain Invoker is enough here because there is no callback to notify; the null it returns
    // is discarded.
    invoke(new Invoker<IXLPay, Object>() {
      @Override
      public Object onInvoke(IXLPay binder) throws RemoteException {
        binder.stopGooglePlay();
        return null;
      }
    });
  }
}
