/*
 * Supplies the binder lookup and class loader for one named remote service. It holds the
 * application context when there is one, so a long-lived wrapper does not keep a short-lived
 * context alive.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.IBinder;

public class XLServiceBinder<T> extends XServiceBinder<T> {

  private final Context mContext;
  private final String  mName;

  public XLServiceBinder(Context ctx, String name) {
    if (ctx.getApplicationContext() == null) {
      mContext = ctx;
    } else {
      mContext = ctx.getApplicationContext();
    }
    mName = name;
  }

  @Override
  public final IBinder getBinder() {
    return XService.getService(mContext, mName);
  }

  @Override
  public final ClassLoader getClassLoader() {
    return mContext.getClassLoader();
  }

  public final String getName() {
    return mName;
  }
}
