package com.solvetia.mobile.service;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.billingclient.api.BundleUtils;
import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLDevice;
import com.wellenix.service.ServiceResults;
import com.wellenix.service.XWeakThisDeathRecipient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import settings.NotifySettings;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.context.AppContext;
import app.locale.ContextWrapperUtil;
import app.log2.XLContext;
import app.settings.SettingsPrefs;
import app.util.BuildInfo;
import app.util.DeviceIdentity;
import app.util.MmkvPrefs;

public class DeviceService extends IXLDevice.Stub {
    public android.content.SharedPreferences prefs;
    public final Map<String, IOpResult> listeners = new ArrayMap();
    private final Map<String, IBinder.DeathRecipient> deathRecipients = new ArrayMap();

    @Override
    public String getAcceptLanguage() throws RemoteException {
        return ContextWrapperUtil.getLanguage(AppContext.context);
    }

    @Override
    public String getApplicationId() throws RemoteException {
        return "com.wellenix.mobile";
    }

    @Override
    public String getChannelId() throws RemoteException {
        return BuildInfo.getChannel();
    }

    @Override
    public String getDeviceId() throws RemoteException {
        Objects.requireNonNull(XLContext.getInstance());
        return null;
    }

    @Override
    public String getImei() throws RemoteException {
        return "";
    }

    @Override
    public String getBusinessType() throws RemoteException {
        return String.valueOf(0);
    }

    @Override
    public String getProductId() throws RemoteException {

        Objects.requireNonNull(XLContext.getInstance());
        return AppContext.productId;
    }

    @Override
    public String getAndroidId() throws RemoteException {
        return DeviceIdentity.getAndroidId();
    }

    @Override
    public String getOaid() throws RemoteException {
        return "";
    }

    @Override
    public int getVersionCode() throws RemoteException {
        return 10403;
    }

    @Override
    public String getVersionName() throws RemoteException {
        return "1.04.03";
    }

    @Override
    public String getUserAgent() throws RemoteException {
        return BuildInfo.getUserAgent();
    }

    @Override

    public void attachEvent(String key, IOpResult result) throws RemoteException {
        IOpResult iOpResult = result;
        if (TextUtils.isEmpty(key)) {
            ServiceResults.sendResult(iOpResult, -1, "Param error");
            return;
        }
        // Drop the listener once its remote process dies
        IBinder.DeathRecipient recipient = new XWeakThisDeathRecipient<DeviceService, String>(this, key) {
            @Override
            public void binderDied() {
                DeviceService that = this.getThat();
                if (that != null) {
                    synchronized (that.listeners) {
                        IOpResult current = that.listeners.get(getParam());
                        if (current == null || current.asBinder() != iOpResult.asBinder()) {
                            return;
                        }
                    }
                    try {
                        that.detachEvent(getParam(), null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        IOpResult old;
        IBinder.DeathRecipient oldRecipient;
        synchronized (this.listeners) {
            old = this.listeners.remove(key);
            oldRecipient = this.deathRecipients.remove(key);
            this.listeners.put(key, iOpResult);
            this.deathRecipients.put(key, recipient);
        }
        if (old != null && oldRecipient != null) {
            old.asBinder().unlinkToDeath(oldRecipient, 0);
        }
        iOpResult.asBinder().linkToDeath(recipient, 0);
    }

    @Override
    public void detachEvent(String key, IOpResult result) throws RemoteException {
        IOpResult old;
        IBinder.DeathRecipient recipient;
        synchronized (this.listeners) {
            old = this.listeners.remove(key);
            recipient = this.deathRecipients.remove(key);
        }
        if (old != null && recipient != null) {
            old.asBinder().unlinkToDeath(recipient, 0);
        }
        if (result != null) {
            ServiceResults.sendResult(result, 0, "");
        }
    }

    @Override
    public void setConfig(String scope, String key, String value) {
        if ("config.scope.default".equals(scope)) {
            if (this.prefs == null) {
                this.prefs = MmkvPrefs.getPrefs(AppContext.context, "js_interface", 0);
            }
            this.prefs.edit().putString(key, value).apply();
        } else if ("config.scope.setting".equals(scope) && !"systemNotify".equals(key) && !"language".equals(key)) {
            SharedPreferences.Editor edit = SettingsPrefs.getInstance().getPreferences().edit();
            edit.putString(key, value);
            edit.apply();
        }
        Bundle bundle = BundleUtils.bundleOf("event", "valueChanged", "scope", scope);
        bundle.putString("key", key);
        bundle.putString("value", value);
        ArrayList arrayList = new ArrayList();
        synchronized (this.listeners) {
            for (Map.Entry<String, IOpResult> entry : this.listeners.entrySet()) {
                IOpResult iOpResult = entry.getValue();
                try {
                    iOpResult.onResult(0, "", bundle);
                } catch (RemoteException e2) {
                    Objects.toString(iOpResult);
                    e2.toString();
                    if (e2 instanceof DeadObjectException) {
                        arrayList.add(entry.getKey());
                    }
                }
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            try {
                detachEvent((String) it.next(), null);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public String getConfig(String scope, String key, String defaultValue) {
        if ("config.scope.default".equals(scope)) {
            if (this.prefs == null) {
                this.prefs = MmkvPrefs.getPrefs(AppContext.context, "js_interface", 0);
            }
            return this.prefs.getString(key, defaultValue);
        } else if ("config.scope.global".equals(scope)) {
            Object obj;
            if (TextUtils.isEmpty(key)) {
                int state = GlobalConfig.DEFAULT_TYPE;
                ConfigStore config = GlobalConfig.getInstance();
                return config.config == null ? "" : config.config.toString();
            } else {
                int state = GlobalConfig.DEFAULT_TYPE;
                ConfigStore config = GlobalConfig.getInstance();
                obj = config.config == null ? null : config.config.opt(key);
                if (obj != null) {
                    return obj.toString();
                }
            }
        } else if ("config.scope.setting".equals(scope)) {
            if ("systemNotify".equals(key)) {
                return String.valueOf(NotifySettings.isEnabled());
            } else {
                Map all = SettingsPrefs.getInstance().getPreferences().getAll();
                Object obj2 = all == null ? null : all.get(key);
                if (obj2 != null) {
                    return obj2.toString();
                }
            }
        } else if ("config.scope.web".equals(scope)) {
            int state = GlobalConfig.DEFAULT_TYPE;
            return GlobalConfig.getInstance().websConfig.toString();
        } else if ("config.scope.download".equals(scope) && TextUtils.equals(key, "isM3u8AccOpen")) {
            int state = GlobalConfig.DEFAULT_TYPE;
            ConfigStore downloadConfig = GlobalConfig.getInstance().downloadConfig;
            return String.valueOf(downloadConfig.config != null ? downloadConfig.config.optBoolean("is_m3u8_acc_open", true) : true);
        }
        return defaultValue;
    }
}
