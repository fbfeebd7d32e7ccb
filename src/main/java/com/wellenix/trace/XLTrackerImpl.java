/*
 * Implements Tracker by feeding app identity, common fields and events into static analytics
 * holders. The first call to addCommonData, event or removeCommonData runs delayInit once.
 * delayInit copies the constructor values into ApplicationContextProvider, registers a
 * connectivity receiver and installs the upload configuration. Common data lives in a concurrent
 * map and is republished as a fresh HashMap after each change. Activity resume and pause record
 * page start times per class name in PageStartTimes, keep the session id in ConfigConstants, and
 * report page and session events through EventReporter.
 */
package com.wellenix.trace;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analytics.ApplicationContextProvider;
import analytics.EventConfig;
import analytics.EventConfigBuilder;
import analytics.PageStartTimes;

import appinfo.AppInfoReader;

import analytics2.EventLogger;

import app.collections.MapBuilder;

import app.util.NetworkMonitor;

import report.ConfigConstants;
import report.EventReporter;

import tracker.ConfigData;
import tracker.Tracker;

/**
 * description: 埋点接口实现类
 */
@Keep
public class XLTrackerImpl implements Tracker {
    /**
     * Per instance, although the values delayInit writes are static, so a second instance would
     * run setup again and overwrite them.
     */
    private volatile boolean sInited = false;
    private final Context mContext;
    private final String mChannel;
    private final String mVersion;
    private final String mOaid;
    private final String mAppKey;
    private final String mAppId;
    /**
     * Holds the real common data; this class only publishes copies of it to
     * ApplicationContextProvider.commonData.
     */
    private final Map<String, String> mCommonData;
    private final ConfigData mTrackerEvent;

    public XLTrackerImpl(Context context, String channel, String version, String oaid, String appId, String appkey, ConfigData childEvent) {
        mContext = context;
        mChannel = channel;
        mVersion = version;
        mOaid = oaid;
        mAppKey = appkey;
        mAppId = appId;
        mCommonData = new ConcurrentHashMap<String, String>();
        mTrackerEvent = childEvent;
    }

    /**
     * Synchronized so that concurrent first calls run setup once. The flag is set before any step,
     * so if a step throws, later calls skip setup rather than retry it.
     */
    private synchronized void delayInit() {
        if (sInited) {
            return;
        }
        sInited = true;

        ApplicationContextProvider.debug = false;
        ApplicationContextProvider.appId = mAppId;
        ApplicationContextProvider.appKey = mAppKey;
        ApplicationContextProvider.channel = mChannel;
        // Stores the application context rather than the caller's context, so a passed Activity is
        // not held by the static field.
        ApplicationContextProvider.appContext = mContext.getApplicationContext();
        ApplicationContextProvider.appInfo = AppInfoReader.read(mContext.getApplicationContext());

        // 监听网络连接变化
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context, so the receiver is not tied to any single
        // Activity.
        ApplicationContextProvider.getContext().registerReceiver(networkMonitor.connectivityReceiver, filter);

        try {
            Context context = ApplicationContextProvider.getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            String versionName = packageInfo.versionName;
        } catch (Exception e) {
            if (ApplicationContextProvider.debug) {
                Log.getStackTraceString(e);
            }
        }

        EventConfigBuilder configBuilder = new EventConfigBuilder();
        // Uploads every 180000 ms (3 minutes) in batches of 10, with up to 3 retries. Records
        // expire after 604800000 ms, which is 7 days.
        configBuilder.uploadIntervalMillis = 180000L;
        configBuilder.uploadBatchSize = 10;
        configBuilder.maxRetryCount = 3;
        configBuilder.maxRecordExpireMillis = 604800000;
        configBuilder.compressed = false;
        EventLogger.config = new EventConfig(configBuilder);

        ApplicationContextProvider.logLevel = 3;

        ApplicationContextProvider.serverUrl = "https://rcv.analytics.example";
    }

    @Override
    public void addCommonData(String key, String value) {
        delayInit();
        mCommonData.put(key, value);
        // Republishes a snapshot so readers of the static field never see this map change under
        // them; each put costs a full copy.
        ApplicationContextProvider.commonData = new HashMap<>(mCommonData);
    }

    @Override
    public void event(String eventName, Map<String, String> map) {
        delayInit();
        if (map == null) {
            // A null map is treated as no attributes. Either way the caller's map is copied before
            // reporting.
            map = Collections.emptyMap();
        }
        Map<String, String> logMap = new HashMap<String, String>(map);
        EventReporter.getInstance().report("3", eventName, logMap);
    }

    @Override
    public void onPauseActivity(Context context) {
        // Stamped before the argument checks, so even if a check throws, the pause time is still
        // set for the next onResumeActivity session decision.
        ConfigConstants.lastPauseTime = System.currentTimeMillis();
        ConcurrentHashMap<String, Long> pageStartTimes = PageStartTimes.startTimes;
        if (context == null) {
            throw new IllegalArgumentException("Context can not is null");
        }
        String pageName = context.getClass().getName();
        if (TextUtils.isEmpty(pageName)) {
            throw new IllegalArgumentException("page must be named");
        }
        // Uses remove rather than get, so each start time is consumed once. A pause without a
        // matching resume for the same class throws.
        Long startTime = PageStartTimes.startTimes.remove(pageName);
        if (startTime == null) {
            throw new IllegalArgumentException("please call 'onPageStart(%s)' before onPageEnd");
        }
        long endTime = System.currentTimeMillis();
        long start = startTime;
        // Example: a start of 1000 and an end of 4500 give stay_period "3500". All values are
        // stored as strings.
        HashMap pageData = MapBuilder.of("pub_pageid", pageName);
        pageData.put("start", String.valueOf(start));
        pageData.put("end", String.valueOf(endTime));
        pageData.put("stay_period", String.valueOf(endTime - start));
        EventReporter.getInstance().report("2", "2", pageData);
        EventReporter.getInstance().report(
                "1",
                "1",
                null
        );
    }

    @Override
    public void onResumeActivity(Context context) {
        long currentTime = System.currentTimeMillis();
        // If there is no session id yet, one is started from the current time. Otherwise a new id
        // is made only after a pause, when the gap reaches sessionTimeout or the clock went
        // backwards. Example with a 30000 ms timeout: paused at 1000 and resumed at 40000 gives a
        // gap of 39000, so a new session starts; resuming at 20000 keeps the old id.
        if (TextUtils.isEmpty(ConfigConstants.sessionId)) {
            ConfigConstants.sessionId = String.valueOf(currentTime);
        } else if (ConfigConstants.lastPauseTime != 0) {
            if (currentTime - ConfigConstants.lastPauseTime >= ConfigConstants.sessionTimeout
                    || currentTime < ConfigConstants.lastPauseTime) {
                ConfigConstants.sessionId = String.valueOf(currentTime);
            }
        }
        // Cleared so that a second resume without a pause in between never restarts the session.
        ConfigConstants.lastPauseTime = 0;
        ConcurrentHashMap<String, Long> pageStartTimes = PageStartTimes.startTimes;
        if (context == null) {
            throw new IllegalArgumentException("Context can not is null");
        }
        String pageName = context.getClass().getName();
        if (TextUtils.isEmpty(pageName)) {
            throw new IllegalArgumentException("page must be named");
        }
        long startTime = System.currentTimeMillis();
        // Keyed by class name, so two live instances of the same Activity class share one entry,
        // and the later resume overwrites the earlier start.
        PageStartTimes.startTimes.put(pageName, startTime);
        EventReporter.getInstance().report(
                "1",
                "1",
                null
        );
    }

    @Override
    public void removeCommonData(String key) {
        delayInit();
        mCommonData.remove(key);
        ApplicationContextProvider.commonData = new HashMap<String, String>(mCommonData);
    }
}
