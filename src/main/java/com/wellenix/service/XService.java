/*
 * Publishes IBinder objects by name through a ContentProvider so other processes can fetch them.
 * In the process that hosts an authority, attachInfo records the pid, addService and update store
 * binders in the static sBinders map, and query answers a lookup with a cursor that XBinderCursor
 * builds around the binder. Clients call getService, which first checks the same map as a local
 * cache, otherwise queries the provider with the bind name as the selection, then caches the
 * result and evicts it when the remote binder dies. insert and delete serve as acquire and release
 * calls on a counted wake lock.
 */
package com.wellenix.service;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 通过ContentProvider按名称发布和获取跨进程的Binder服务。
 */
public class XService extends ContentProvider {

    /**
     * Application meta-data key that overrides the default authority.
     */
    private static final String META_DATA_X_SERVICE_AUTHORITIES = "XServiceAuthorities";

    private static final String TAG = "XService";

    /**
     * Keyed by makeBindName results; it holds published binders in the hosting process and cached
     * remote binders in clients, and every access is made while synchronized on the map.
     */
    private static final ArrayMap<String, IBinder> sBinders = new ArrayMap<>();
    /**
     * Maps each authority whose provider attached in this process to this process's pid.
     */
    private static final ArrayMap<String, Integer> sSrvPid = new ArrayMap<>();
    /**
     * Caches parsed content Uris keyed by authorities joined with the query text.
     */
    private static final ArrayMap<String, Uri> sUris = new ArrayMap<>();
    /**
     * Set by attachInfo when this process hosts the default authority, or lazily by getService in
     * clients.
     */
    private static String sDefaultAuthorities;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Number of wakeLock calls not yet matched by wakeRelease.
     */
    private final AtomicLong mWakeLockCount = new AtomicLong();

    public static void addService(String authorities, String name, IBinder binder) {
        if (TextUtils.isEmpty(name) || binder == null) return;
        // The binder is stored only in the process hosting the authority (the default one when
        // empty); before that provider's attachInfo has run, the check fails and the binder is
        // dropped.
        if (!isXServiceProcess(TextUtils.isEmpty(authorities) ? sDefaultAuthorities : authorities)) {
            return;
        }
        synchronized (sBinders) {
            // The key uses authorities as passed, so a null authority stores the bare name, which
            // is the key that getService(context, name) looks up.
            sBinders.put(makeBindName(authorities, name), binder);
        }
    }

    public static void addService(String name, IBinder binder) {
        addService(null, name, binder);
    }

    /**
     * Returns null when the meta-data entry is missing or the package lookup throws.
     */
    public static String getAuthoritiesFromMetadata(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle bundle = ai.metaData;
                if (bundle != null) {
                    return bundle.getString(META_DATA_X_SERVICE_AUTHORITIES);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ContentResolver getContentResolver(Context context) {
        try {
            //通过反射获取，失败时回退到直接调用。
            Method getContentResolverMethod = Context.class.getDeclaredMethod("getContentResolver");
            ContentResolver cr = (ContentResolver) getContentResolverMethod.invoke(context);
            if (cr != null) return cr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getContentResolver();
    }

    public static Uri getContentUri(String authorities) {
        return getContentUri(authorities, "");
    }

    public static Uri getContentUri(String authorities, String query) {
        synchronized (sUris) {
            Uri uri = sUris.get(authorities + query);
            if (uri == null) {
                uri = Uri.parse("content://" + authorities + query);
                sUris.put(authorities + query, uri);
            }
            return uri;
        }
    }

    public static String getDefaultAuthorities(Context context) {
        String authority = getAuthoritiesFromMetadata(context);
        // Without the meta-data entry, package "com.example" gives "com.example.x-service".
        return TextUtils.isEmpty(authority) ? context.getPackageName() + ".x-service" : authority;
    }

    public static IBinder getService(Context context, String srvName) {
        return getService(context, null, srvName);
    }

    public static IBinder getService(Context context, String authorities, String srvName) {
        // The key is built before authorities is defaulted, so a call with a null authority uses
        // the bare name both in the cache and in the provider query.
        final String name = makeBindName(authorities, srvName);
        IBinder srv;
        synchronized (sBinders) {
            srv = sBinders.get(name);
        }

        //如果内存中没有数据，那么就要去查询了。
        if (srv == null && context != null) {
            if (TextUtils.isEmpty(authorities)) {
                if (sDefaultAuthorities == null) sDefaultAuthorities = getDefaultAuthorities(context);
                authorities = sDefaultAuthorities;
            }

            Uri contentUri = getContentUri(authorities);
            Cursor cursor = queryBinder(context, contentUri, name);
            // Null when the provider cannot be reached, the query throws, or the provider holds no
            // binder under the name.
            if (cursor == null) return null;
            try {
                srv = XBinderCursor.getBinder(cursor);
                if (srv != null) {
                    final IBinder finalSrv = srv;
                    try {
                        // Evicting the cache entry on death makes the next getService query the
                        // provider again.
                        finalSrv.linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                synchronized (sBinders) {
                                    sBinders.remove(name);
                                }
                            }
                        }, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The binder is cached even when linkToDeath threw.
                    synchronized (sBinders) {
                        sBinders.put(name, srv);
                    }
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return srv;
    }

    /**
     * True only if the provider for this authority attached in the current process.
     */
    public static boolean isXServiceProcess(String authorities) {
        Integer pid = sSrvPid.get(authorities);
        return pid != null && pid == Process.myPid();
    }

    /**
     * The provider turns insert into wakeLock; each call needs a matching unlockService, and
     * failures are ignored.
     */
    public static void lockService(Context context, Uri contentUri) {
        try {
            ContentResolver cr = getContentResolver(context);
            cr.insert(contentUri, new ContentValues());
        } catch (Throwable e) {
        }
    }

    public static String makeBindName(String authorities, String srvName) {
        if (!TextUtils.isEmpty(authorities)) {
            srvName = srvName + "@" + authorities;
        }
        return srvName;
    }

    private static Cursor queryBinder(Context context, Uri contentUri, String bindName) {
        try {
            ContentResolver cr = getContentResolver(context);
            // The bind name travels as the selection argument, which is the only argument query
            // reads.
            return cr.query(contentUri, null, bindName, null, null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Asks the hosting process to create serviceClass through its no-arg constructor and store it
     * under the bind name; the count it returns is discarded.
     */
    public static void registerService(Context context, String authorities, String srvName,
                                       Class<? extends IBinder> serviceClass) {
        updateBinder(context, getContentUri(authorities), makeBindName(authorities, srvName), serviceClass);
    }

    public static void unlockService(Context context, Uri contentUri) {
        try {
            ContentResolver cr = getContentResolver(context);
            cr.delete(contentUri, null, null);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the provider's count, 1 when a binder was created, and 0 on refusal or any error.
     */
    private static int updateBinder(Context context, Uri contentUri, String bindName,
                                    Class<? extends IBinder> serviceClass) {
        try {
            ContentResolver cr = getContentResolver(context);
            return cr.update(contentUri, null, bindName, new String[]{
                    serviceClass.getName()
            });
        } catch (Throwable e) {
        }
        return 0;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        int myPid = Process.myPid();
        synchronized (sSrvPid) {
            sSrvPid.put(info.authority, myPid);
        }

        // When the attached authority equals the computed default, later addService calls with an
        // empty authority pass the process check.
        if (info.authority.equals(getDefaultAuthorities(context))) {
            sDefaultAuthorities = info.authority;
        }
    }

    @Override
    public int delete(@NonNull Uri contentUri, @Nullable String whereArgs, @Nullable String[] args) {
        // Releases one wake-lock count; the arguments are ignored.
        wakeRelease();
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri contentUri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri contentUri, @Nullable ContentValues values) {
        // Acquires one wake-lock count; the values are ignored and no Uri is returned.
        wakeLock();
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri contentUri, @Nullable String[] v1, @Nullable String bindName, @Nullable String[] v2,
                        @Nullable String v3) {
        IBinder binder;
        synchronized (sBinders) {
            // The selection argument carries the bind name; the other arguments are ignored.
            binder = sBinders.get(bindName);
        }
        if (binder != null) {
            return XBinderCursor.makeCursor(binder);
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri contentUri, @Nullable ContentValues values, @Nullable String bindName,
                      @Nullable String[] strings) {
        if (TextUtils.isEmpty(bindName)) return 0;
        IBinder binder;
        synchronized (sBinders) {
            binder = sBinders.get(bindName);
        }
        if (binder != null && binder.isBinderAlive()) {
            //若当前进程内该服务已存在且存活，那么直接拒绝！
            return 0;
        }
        // strings[0] must name an IBinder class that can be created with newInstance; any failure
        // returns 0.
        if (strings != null && strings.length > 0) {
            String clsName = strings[0];
            if (TextUtils.isEmpty(clsName)) return 0;
            try {
                Class<?> cls = Class.forName(clsName);
                binder = (IBinder) cls.newInstance();
                synchronized (sBinders) {
                    // A dead binder already stored under this name is replaced here.
                    sBinders.put(bindName, binder);
                }
                return 1;
            } catch (Throwable e) {
            }
        }
        return 0;
    }

    public synchronized void wakeLock() {
        // Only the call that moves the count from 0 creates and acquires the partial wake lock;
        // later calls just add to the count, so two inserts then one delete keep the lock, and the
        // second delete releases it.
        if (mWakeLockCount.getAndIncrement() == 0 && mWakeLock == null) {
            try {
                PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    final int level = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
                    mWakeLock = powerManager.newWakeLock(level, getClass().getName());
                    if (mWakeLock != null) {
                        mWakeLock.acquire();
                    } else {
                        // Undoing the increment lets the next caller try to create the lock again.
                        mWakeLockCount.decrementAndGet();
                    }
                }
            } catch (Exception e) {
                mWakeLockCount.decrementAndGet();
            }
        }
    }

    public synchronized void wakeRelease() {
        // A release while the count is zero is ignored, so the count never goes negative.
        if (mWakeLockCount.get() == 0) return;
        // getAndDecrement returns the previous value, so 1 means this call removed the last
        // holder.
        if (mWakeLockCount.getAndDecrement() == 1) {
            //最后一个持有者释放锁
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        }
    }
}
