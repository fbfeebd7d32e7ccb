/*
 * Keeps one registry that maps service names to wrapper objects. The registry is filled with the
 * built-in wrappers at construction and is reached through a single instance created on first use.
 * Callers look services up by name and may add or replace entries later.
 */
package com.wellenix.service;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

public class XLServiceProvider implements IServiceProvider {
  /**
   * volatile lets the double-checked locking in getDefault publish a fully constructed instance.
   */
  private static volatile XLServiceProvider sInst;

  public static XLServiceProvider getDefault(Context ctx) {
    if (sInst == null) {
      synchronized (XLServiceProvider.class) {
        if (sInst == null) {
          // Only the first caller's Context is used; later calls get the existing instance and
          // their Context is ignored.
          sInst = new XLServiceProvider(ctx);
        }
      }
    }
    return sInst;
  }

  private final Map<String, IService> mServices = new ArrayMap<>();

  public XLServiceProvider(Context ctx) {
    mServices.put("account", new XLAccount(ctx));
    mServices.put("hubble", new XLHubble(ctx));
    mServices.put("download", new XLDownload(ctx));
    mServices.put("device", new XLDevice(ctx));
    mServices.put("pay", new XLPay(ctx));
    mServices.put("share", new XLShare(ctx));
    mServices.put("dispatch", new XLDispatch(ctx));
    mServices.put("shortcut", new XLShortCut(ctx));
    mServices.put("secure", new XLSecure(ctx));
    mServices.put("pan", new XLPan(ctx));
    mServices.put("ad", new XLAd(ctx));
    mServices.put("history", new XLHistory(ctx));
    mServices.put("channel", new XLChannel(ctx));
    mServices.put("notification", new XLNotification(ctx));
    mServices.put("lifecycle", new XLLifecycle(ctx));
    mServices.put("datasource", new XLDataSource(ctx));
    mServices.put("website", new XWebsite(ctx));
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends IService> T getService(String name) {
    // An unknown name returns null. Because the cast is unchecked, asking for the wrong interface
    // fails with ClassCastException where the result is assigned.
    return (T) mServices.get(name);
  }

  /**
   * 放置一个服务到工厂中
   */
  public void putServices(String name, IService service) {
    // An existing entry with the same name is overwritten.
    mServices.put(name, service);
  }
}
