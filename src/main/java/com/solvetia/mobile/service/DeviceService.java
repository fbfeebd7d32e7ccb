package com.solvetia.mobile.service;

import android.content.Context;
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
        if (TextUtils.isEmpty(key)) {
            ServiceResults.sendResult(result, -1, "Param error");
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
                        if (current == null || current.asBinder() != result.asBinder()) {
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
            this.listeners.put(key, result);
            this.deathRecipients.put(key, recipient);
        }
        if (old != null && oldRecipient != null) {
            old.asBinder().unlinkToDeath(oldRecipient, 0);
        }
        result.asBinder().linkToDeath(recipient, 0);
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
                this.prefs = MmkvPrefs.getPrefs(AppContext.context, "js_interface", Context.MODE_PRIVATE);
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
        ArrayList<String> deadKeys = new ArrayList<>();
        synchronized (this.listeners) {
            for (Map.Entry<String, IOpResult> entry : this.listeners.entrySet()) {
                IOpResult listener = entry.getValue();
                try {
                    listener.onResult(0, "", bundle);
                } catch (RemoteException e) {
                    Objects.toString(listener);
                    e.toString();
                    if (e instanceof DeadObjectException) {
                        deadKeys.add(entry.getKey());
                    }
                }
            }
        }
        Iterator<String> it = deadKeys.iterator();
        while (it.hasNext()) {
            try {
                detachEvent(it.next(), null);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public String getConfig(String scope, String key, String defaultValue) {
        if ("config.scope.default".equals(scope)) {
            if (this.prefs == null) {
                this.prefs = MmkvPrefs.getPrefs(AppContext.context, "js_interface", Context.MODE_PRIVATE);
            }
            return this.prefs.getString(key, defaultValue);
        } else if ("config.scope.global".equals(scope)) {
            Object value;
            if (TextUtils.isEmpty(key)) {
                ConfigStore config = GlobalConfig.getInstance();
                return config.config == null ? "" : config.config.toString();
            } else {
                ConfigStore config = GlobalConfig.getInstance();
                value = config.config == null ? null : config.config.opt(key);
                if (value != null) {
                    return value.toString();
                }
            }
        } else if ("config.scope.setting".equals(scope)) {
            if ("systemNotify".equals(key)) {
                return String.valueOf(NotifySettings.isEnabled());
            } else {
                Map all = SettingsPrefs.getInstance().getPreferences().getAll();
                Object value = all == null ? null : all.get(key);
                if (value != null) {
                    return value.toString();
                }
            }
        } else if ("config.scope.web".equals(scope)) {
            return GlobalConfig.getInstance().websConfig.toString();
        } else if ("config.scope.download".equals(scope) && TextUtils.equals(key, "isM3u8AccOpen")) {
            ConfigStore downloadConfig = GlobalConfig.getInstance().downloadConfig;
            return String.valueOf(downloadConfig.config != null ? downloadConfig.config.optBoolean("is_m3u8_acc_open", true) : true);
        }
        return defaultValue;
    }
}
