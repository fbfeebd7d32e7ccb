/*
 * Batches analytics events stored in the local database and uploads them on a dedicated background
 * thread. Each message the handler receives runs the same check in messageCallback, whether it
 * came from scheduleUpload, a delayed retry or a connectivity change. The check picks a batch,
 * gzips, encrypts and posts it, and deletes the sent rows on success. failureCount and two
 * shared-preference values, the last upload time and the discarded row count, carry state between
 * checks. Each attempt queues another check, so batches keep going until the table is empty, the
 * strategy says wait, or failures pass the configured maximum.
 */
package analytics.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.AppApiHelpers;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import analytics2.EventLogger;

import app.analytics.db.AnalyticsDbManager;
import app.analytics.db.AnalyticsEvent;
import app.util.NetworkMonitor;

import sdk.util.CryptoUtils;
import sdk.util.NetworkChecker;
import sdk.util.SdkPreferences;

import analytics.ApplicationContextProvider;

/**
 * 查询数据库并且上传发送数据的类
 */
public class EventUploader {
    /**
     * 触发一次上传检查的消息
     */
    private static final int MSG_UPLOAD_EVENT = 3000;

    /**
     * 延迟上传或网络连接后触发上传的消息
     */
    private static final int MSG_ON_NETWORK_CONNECTED = 3100;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * uploader.
     */
    public static volatile EventUploader instance;
    /**
     * 消息循环 Handler 中处理消息的线程
     */
    public HandlerThread handlerThread;

    /**
     * 消息 Handler
     */
    public Handler handler;

    /**
     * 发送失败或服务器返回非成功状态码，则自增 1；服务器返回成功状态码，恢复为 0。
     */
    public int failureCount = 0;

    /**
     * 初始化实例，就开始执行：
     * 1. 核心线程的创建，内部就是一个循环，通过 handler 获取消息并且处理。
     * 2. 指定 handler 并指定 messageCallback（接收到数据后处理的回调）
     */
    public EventUploader() {
        // The thread must be started before getLooper is called. Every handleMessage call then
        // runs on this thread one message at a time, so database work and the network post stay
        // off the caller's thread.
        handlerThread = new HandlerThread(EventUploader.class.getSimpleName() + "-QueryAndUploadThread");
        handlerThread.start();
        // The handler has to exist before the listener below is added, because networkReceiver
        // posts to it as soon as a connectivity change arrives.
        handler = new Handler(handlerThread.getLooper(), messageCallback);
        // The network changes that the tracker listens for reach networkReceiver.
        NetworkMonitor.getInstance().addListener(intent -> networkReceiver.onReceive(ApplicationContextProvider.getContext(), intent));
    }

    /**
     * 初始化 instance，是一个单例
     *
     * @return EventUploader
     */
    public static EventUploader getInstance() {
        // The first check skips locking once the uploader exists. The second, under the class
        // lock, stops two racing callers from each building an uploader and its thread.
        if (instance == null) {
            synchronized (EventUploader.class) {
                if (instance == null) {
                    instance = new EventUploader();
                }
            }
        }

        return instance;
    }

    /**
     * 1.参数为 false 时 failureCount 归零
     *
     * 2.把 MSG_UPLOAD_EVENT 消息从 handler 里面移除（只有一个 MSG_UPLOAD_EVENT ）
     *
     * 3.给 handler 发送 MSG_UPLOAD_EVENT 消息
     */
    public void scheduleUpload(boolean increaseFailureCount) {
        // Passing true leaves failureCount unchanged. Only a false call resets it, which lets
        // uploads resume after the retry limit has stopped them.
        if (!increaseFailureCount) {
            failureCount = 0;
        }

        // Removing first collapses several quick calls into a single pending check.
        handler.removeMessages(MSG_UPLOAD_EVENT);
        handler.obtainMessage(MSG_UPLOAD_EVENT).sendToTarget();
    }

    /**
     * 接收到消息后处理的回调，对 log 内容压缩加密后上传到服务器上。
     *
     * 1. 网络已连接且 failureCount 不超过配置的最大失败次数。
     * 2. 数据库里有 _interId=1 的数据就上传；否则有数据时按网络类型、数量和上传间隔判断是否上传，不满足时延迟一次上传。
     * 3. 删除过期的数据，并累加丢弃的 log 数量。
     * 4. 查询本次要上传的数据，压缩、加密后上传到服务器。
     * 5. 如果成功，从数据库删除已上传的数据，记录上传时间，清除 delete_log_count，failureCount 归零；
     *    如果失败，failureCount 自增，并保存丢弃的 log 数量。
     * 6. 不管失败还是成功，都再安排一次上传。
     */
    public Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // msg.what is never read, so MSG_UPLOAD_EVENT and MSG_ON_NETWORK_CONNECTED run the
            // same logic.
            boolean hasUpload = false;

            // 判断 config 和 网络的有效性
            // 1. 网络连上了
            // 2. failureCount 不超过配置的最大失败次数
            // 3. 数据库里有数据，两种情况二选一。
            //  3.1 数据库里有 _interId=1 的数据，直接上传
            //  3.2 数据库里有其他数据，按上传策略判断
            if (NetworkChecker.isConnected(ApplicationContextProvider.getContext())
                    && (failureCount <= EventLogger.getLogger().maxFailureCount)) {

                /** 查询 _interId=1 的数据条数 */
                int event_count = queryEventCount("select count(*) from analytics where _interId=1");
                // Rows with _interId=1 skip the wifi-only, batch-size and interval rules and go
                // out as soon as the network is up.
                if (event_count > 0) {

                    hasUpload = true;

                } else {

                    /** 查询全部数据条数，有数据就判断上传策略 */
                    event_count = queryEventCount("select count(*) from analytics");

                    if (event_count > 0) {

                        Context context = ApplicationContextProvider.getContext();
                        int currentNetWorkType;

                        //获取当前网络状态，获取不到时按 Wifi 处理
                        try {
                            ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
                            NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                            // When there is no active network info, or on any exception, the type
                            // counts as Wifi, so the wifi-only setting does not block the upload.
                            currentNetWorkType = (info != null ? info.getType() : ConnectivityManager.TYPE_WIFI);
                        } catch (Exception e) {
                            currentNetWorkType = ConnectivityManager.TYPE_WIFI;
                        }

                        //如果开启Wifi上传，且当前网络不是Wifi，则不上传
                        if (EventLogger.getLogger().wifiOnly
                                && (ConnectivityManager.TYPE_WIFI != currentNetWorkType)) {
                            // This branch queues no further check itself; the next one comes from
                            // a later scheduleUpload call, a pending delayed message or a
                            // connectivity change.
                            hasUpload = false;
                        } else if (event_count >= EventLogger.getLogger().uploadBatchSize
                                || System.currentTimeMillis()
                                - ApplicationContextProvider.getContext().getSharedPreferences("hubble_sdk_setting", Context.MODE_PRIVATE).getLong("last_upload_time", 0)
                                >= EventLogger.getLogger().uploadInterval) {
                            // Example: with uploadBatchSize 100, 40 rows, uploadInterval 60000 ms
                            // and the last upload 20000 ms ago, neither test holds and the else
                            // branch waits. A missing last_upload_time defaults to 0, so the
                            // elapsed time is the whole clock value and the first check with rows
                            // uploads at once.
                            hasUpload = true;
                        } else {
                            //还可以延迟上传
                            if (!handler.hasMessages(MSG_ON_NETWORK_CONNECTED)) {
                                // A delayed check is added only when none is already queued, so
                                // repeated checks don't keep pushing the wake-up later. When it
                                // fires it reruns this same test.
                                long intervalTime = EventLogger.getLogger().uploadInterval;
                                handler.removeMessages(MSG_ON_NETWORK_CONNECTED);
                                handler.sendMessageDelayed(handler.obtainMessage(MSG_ON_NETWORK_CONNECTED), intervalTime);
                            }
                        }
                    }
                }
            }

            // Returning true marks the message handled. Nothing is queued here, so the loop pauses
            // until something posts again.
            if (!hasUpload) {
                return true;
            }

            /** 开始上传，将数据库里面过期的数据删除 */
            int deleteLogCount = deleteOldEvents(System.currentTimeMillis() - EventLogger.getLogger().eventExpireTime);
            // 加上之前记录的已丢弃的 log 数量
            deleteLogCount += ApplicationContextProvider.getContext().getSharedPreferences("hubble_sdk_setting", Context.MODE_PRIVATE).getInt("delete_log_count", 0);

            // 查询数据库，本次要上传的 events 列表：优先 _interId=1 的数据，没有再取全部数据
            List<AnalyticsEvent> events = queryEvents("_interId=?", new String[]{"1"}, EventLogger.getLogger().uploadBatchSize);
            // A batch from the first query holds only _interId=1 rows; rows of any kind are taken
            // only when none of those are left.
            if (events.isEmpty()) {
                events = queryEvents(null, null, EventLogger.getLogger().uploadBatchSize);
            }

            // Both queries can return empty, for example when every row was just deleted as
            // expired or a query failed. The discarded count is still saved so a later upload
            // reports it.
            if (0 == events.size()) {
                // 没有要上传的数据
                SdkPreferences.setDeleteLogCount(ApplicationContextProvider.getContext(), deleteLogCount);
                return true;
            }

            // Any exception from sendLogs, including the IllegalArgumentException for a missing
            // app key, leaves uploadResult false and counts as a failed attempt.
            boolean uploadResult = false;
            try {

                uploadResult = sendLogs(events, deleteLogCount);
            } catch (Exception e) {
                // 上传出现异常，按上传失败处理
            }

            // Rows are deleted by the _id values that were sent, so rows written during the upload
            // stay for the next batch.
            if (uploadResult) {
                // 将本次上传的数据从数据库里删除。
                removeEvents(events);
                // 刷新上次上传的时间
                ApplicationContextProvider.getContext().getSharedPreferences("hubble_sdk_setting", Context.MODE_PRIVATE).edit().putLong("last_upload_time", System.currentTimeMillis()).commit();
                if (deleteLogCount > 0) {
                    SdkPreferences.setDeleteLogCount(ApplicationContextProvider.getContext(), 0);
                }
                failureCount = 0;
            } else {
                // Example: with maxFailureCount 3, attempts run at failureCount 0, 1, 2 and 3. The
                // fourth failure makes it 4, and every later check fails the <= test until
                // scheduleUpload(false) resets it.
                failureCount++;
                SdkPreferences.setDeleteLogCount(ApplicationContextProvider.getContext(), deleteLogCount);
            }
            // The next check is queued with no delay. After a success it sends the next batch if
            // rows remain; after a failure it retries at once.
            scheduleUpload(true);

            return true;
        }
    };

    /**
     * 执行 count 查询，出错时返回 0
     */
    private int queryEventCount(String sql) {
        AnalyticsDbManager dbManager = AnalyticsDbManager.getInstance();
        Cursor cursor = null;
        try {
            cursor = dbManager.database.rawQuery(sql, null);
            // moveToFirst is false for an empty result. That case, a null cursor and any exception
            // all return 0, which the caller reads as no rows.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            dbManager.recover(e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除 _eventTime 早于 time 的数据，返回删除的条数
     */
    private int deleteOldEvents(long time) {
        AnalyticsDbManager dbManager = AnalyticsDbManager.getInstance();
        try {
            // The cutoff is now minus eventExpireTime. With an expiry of 86400000 ms, rows whose
            // _eventTime is more than one day old are removed, and their count is returned.
            return dbManager.database.delete("analytics", "_eventTime< ?", new String[]{String.valueOf(time)});
        } catch (Exception e) {
            dbManager.recover(e);
            return 0;
        }
    }

    /**
     * 按 _id 顺序查询最多 limit 条数据，出错时返回空列表
     */
    private ArrayList<AnalyticsEvent> queryEvents(String selection, String[] selectionArgs, int limit) {
        AnalyticsDbManager dbManager = AnalyticsDbManager.getInstance();
        Cursor cursor = null;
        try {
            // The limit clause "0," + limit means offset 0 and at most limit rows, for example
            // "0,100". Ordering by _id returns the lowest ids first.
            cursor = dbManager.database.query("analytics",
                    new String[]{"_appId", "_interId", "_eventData", "_eventTime", "_id"},
                    selection, selectionArgs, null, null, "_id", "0," + limit);
            if (cursor == null) {
                return new ArrayList<>();
            }
            ArrayList<AnalyticsEvent> events = new ArrayList<>();
            while (cursor.moveToNext()) {
                AnalyticsEvent event = new AnalyticsEvent(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                // The row id is kept so removeEvents can delete exactly these rows after a
                // successful upload.
                event._id = cursor.getInt(4);
                events.add(event);
            }
            events.trimToSize();
            return events;
        } catch (Exception e) {
            dbManager.recover(e);
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 在一个事务里按 _id 删除已上传的数据
     */
    private void removeEvents(List<AnalyticsEvent> events) {
        AnalyticsDbManager dbManager = AnalyticsDbManager.getInstance();
        try {
            // All deletes run inside one transaction and are committed together when it is marked
            // successful and ended.
            if (events.size() > 0) {
                dbManager.database.beginTransaction();
                for (AnalyticsEvent event : events) {
                    dbManager.database.execSQL("delete from analytics where _id= ?", new Object[]{event._id});
                    event.toString();
                }
                dbManager.database.setTransactionSuccessful();
                dbManager.database.endTransaction();
            }
        } catch (Exception e) {
            dbManager.recover(e);
        }
    }

    private boolean sendLogs(final List<AnalyticsEvent> events, int deleteLogCount) {
        //合并全部数据
        StringBuffer requestLogs = new StringBuffer();

        // Each event's data is followed by a newline, including the last one, so the body holds
        // one record per line.
        for (AnalyticsEvent item : events) {
            requestLogs.append(item._eventData);
            requestLogs.append("\n");//换行符
        }
        String logs = requestLogs.toString();
        byte[] iv = CryptoUtils.IV;

        //压缩和加密
        byte[] entityData = null;
        // 原始数据压缩
        try {
            // finish writes the gzip trailer before toByteArray reads the buffer; without it the
            // compressed data would be incomplete.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
            gzipStream.write(logs.getBytes("UTF-8"));
            gzipStream.finish();
            gzipStream.close();
            entityData = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加密，密钥为 appKey 的 MD5
        if (TextUtils.isEmpty(ApplicationContextProvider.appKey)) {
            throw new IllegalArgumentException("secret_key is invalid. Did you call init()\uff1f");
        }
        String appKey = ApplicationContextProvider.appKey;
        try {
            // The key is the 16-byte MD5 digest of the UTF-8 app key. If encryption fails,
            // entityData is left null.
            entityData = CryptoUtils.encrypt(entityData, MessageDigest.getInstance("MD5").digest(appKey.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            entityData = null;
        }

        String octet = null;
        try {
            // octet is the hex MD5 of the encrypted body. It goes into the signed parameters and
            // is also passed to the URL builder.
            byte[] byteData = MessageDigest.getInstance("MD5").digest(entityData);
            octet = CryptoUtils.toHex(byteData);
        } catch (Exception e) {
        }

        //上报请求
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", ApplicationContextProvider.getAppId());
        params.put("discardCount", deleteLogCount + "");
        params.put("octet", octet);
        // callId is the current time in milliseconds, as a decimal string.
        String callId = String.valueOf(System.currentTimeMillis());
        params.put("callId", callId);

        if (TextUtils.isEmpty(ApplicationContextProvider.appKey)) {
            throw new IllegalArgumentException("secret_key is invalid. Did you call init()\uff1f");
        }
        // The parameters are signed with the app key and passed, along with the discarded count,
        // octet and callId, to build the upload URL. The encrypted bytes are the request body.
        String responseMsg = AppApiHelpers.postBytes(AppApiHelpers.statsUploadUrl(CryptoUtils.signParams(params, ApplicationContextProvider.appKey), deleteLogCount, octet, callId), entityData);

        //判断上报结果
        boolean resAnalysis = false;
        JSONObject resObj;

        // Only a JSON reply whose result equals 1 counts as success. An empty reply, invalid JSON,
        // a missing result or any other value returns false.
        try {
            if (!TextUtils.isEmpty(responseMsg)) {
                resObj = new JSONObject(responseMsg);
                if (resObj.has("result") && resObj.getInt("result") == 1) {
                    resAnalysis = true;
                }
            }
        } catch (Exception e) {
        }
        return resAnalysis;
    }

    /**
     * 网络连接变化且网络已连接时，立即安排一次上传。
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkChecker.isConnected(ApplicationContextProvider.getContext())) {
                    // A connectivity broadcast while connected posts a check with zero delay. If a
                    // delayed check from the upload strategy is already pending, nothing is added
                    // and that one runs at its original time.
                    if (!handler.hasMessages(MSG_ON_NETWORK_CONNECTED)) {
                        int delayTimes = 0;
                        handler.removeMessages(MSG_ON_NETWORK_CONNECTED);
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_ON_NETWORK_CONNECTED), delayTimes);
                    }
                }
            }
        }
    };
}
