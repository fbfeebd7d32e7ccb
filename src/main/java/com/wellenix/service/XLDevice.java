/*
 * Exposes device and app identity values and a scoped key/value config store by forwarding each
 * call to a remote IXLDevice service through the inherited invoke helper. Each identity getter
 * wraps one service call in an anonymous Invoker and turns a null result into a fixed fallback,
 * mostly the empty string, so those getters never return null. Typed config reads and writes
 * travel as strings through the private getConfigS and setConfigS, and getConfig parses the string
 * back according to the runtime type of its default. The user agent is the only value kept between
 * calls, in mUserAgent.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

public class XLDevice extends XLServiceBinder<IXLDevice> implements IDevice {
    /**
     * Cached user agent; it stays null or empty until a service call returns a non-empty value,
     * and the service is asked again on every call while it stays so.
     */
    private String mUserAgent;

    public XLDevice(Context context) {
        super(context, "device");
    }

    /**
     * Reads a config entry as a string, with value serving as the default twice: it is sent to the
     * service, and it is also returned when invoke yields null, e.g. getConfigS("ui", "k", "3")
     * gives "3" if no result comes back.
     */
    private String getConfigS(final String scope, final String key, final String value) {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getConfig(scope, key, value);
            }
        });
        return ret != null ? ret : value;
    }

    /**
     * Writes one string config entry; the Invoker2 variant prints and swallows a failing call, so
     * the caller gets no signal that the write failed.
     */
    private void setConfigS(final String scope, final String key, final String value) {
        invoke(new XServiceBinder.Invoker2<IXLDevice, Void>() {
            @Override
            public Void onInvoke(IXLDevice service) throws RemoteException {
                service.setConfig(scope, key, value);
                return null;
            }

            @Override
            public void onInvokeException(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void attachEvent(final String indent, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker<IXLDevice, Void>() {
            @Override
            public Void onInvoke(IXLDevice service) throws RemoteException {
                service.attachEvent(indent, opResult);
                return null;
            }
        });
    }

    @Override
    public void detachEvent(final String indent, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker<IXLDevice, Void>() {
            @Override
            public Void onInvoke(IXLDevice service) throws RemoteException {
                service.detachEvent(indent, opResult);
                return null;
            }
        });
    }

    /**
     * Like the other identity getters below, this maps a null from invoke to the empty string, so
     * an empty value can mean either no answer or an empty answer.
     */
    @Override
    public String getAcceptLanguage() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getAcceptLanguage();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public String getAndroidId() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getAndroidId();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public String getApplicationId() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getApplicationId();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public String getBusinessType() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getBusinessType();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public String getChannelId() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getChannelId();
            }
        });
        return ret != null ? ret : "";
    }

    /**
     * Chooses the branch by the runtime type of defaultValue: the default is sent as a string, and
     * the returned string is parsed back with the matching valueOf. A parse error falls into the
     * catch and yields defaultValue, e.g. default 5 with a stored "abc" makes Integer.valueOf
     * throw and returns 5. Boolean.valueOf never throws, so a stored "yes" reads as false rather
     * than as the default.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getConfig(String scope, String name, T defaultValue) {
        try {
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(getConfigS(scope, name, String.valueOf(defaultValue)));
            }
            if (defaultValue instanceof Long) {
                return (T) Long.valueOf(getConfigS(scope, name, String.valueOf(defaultValue)));
            }
            if (defaultValue instanceof Float) {
                return (T) Float.valueOf(getConfigS(scope, name, String.valueOf(defaultValue)));
            }
            if (defaultValue instanceof Double) {
                return (T) Double.valueOf(getConfigS(scope, name, String.valueOf(defaultValue)));
            }
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(getConfigS(scope, name, String.valueOf(defaultValue)));
            }
            if (defaultValue instanceof String) {
                return (T) getConfigS(scope, name, String.valueOf(defaultValue));
            }
            // For null or any other type, the string is returned through an unchecked cast; under
            // erasure no check happens here, so a caller expecting another type meets the mismatch
            // at its own site, outside this catch. A null default sends null as the fallback.
            return (T) getConfigS(scope, name, defaultValue == null ? null : String.valueOf(defaultValue));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String getDeviceId() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getDeviceId();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public String getImei() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getImei();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public String getOaid() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getOaid();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public String getProductId() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getProductId();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public String getUserAgent() {
        // A cached non-empty value skips the remote call entirely.
        if (!TextUtils.isEmpty(mUserAgent)) {
            return mUserAgent;
        }
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getUserAgent();
            }
        });
        // The result is stored even when it is null, which leaves the cache empty, so the next
        // call asks the service again.
        mUserAgent = ret;
        return ret != null ? ret : "";
    }

    @Override
    public int getVersionCode() {
        Integer ret = invoke(new XServiceBinder.Invoker<IXLDevice, Integer>() {
            @Override
            public Integer onInvoke(IXLDevice service) throws RemoteException {
                return service.getVersionCode();
            }
        });
        // Auto-unboxing a null Integer would throw, so the null check supplies 0 first.
        return ret != null ? ret : 0;
    }

    @Override
    public String getVersionName() {
        String ret = invoke(new XServiceBinder.Invoker<IXLDevice, String>() {
            @Override
            public String onInvoke(IXLDevice service) throws RemoteException {
                return service.getVersionName();
            }
        });
        return ret != null ? ret : "";
    }

    @Override
    public <T> void setConfig(String scope, String name, T value) {
        // A null value is dropped before any call, so null never reaches the service as a config
        // value.
        if (value == null) {
            return;
        }
        setConfigS(scope, name, String.valueOf(value));
    }
}
