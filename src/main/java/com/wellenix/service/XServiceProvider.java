/*
 * Exposes IBinder service objects to other components through a ContentProvider query, and asks
 * for them again when the serving process dies. startService settles an authority, records the
 * requested classes in a shared static list, and queries the provider with their names as the
 * projection. query creates each missing class by reflection into a per-provider map and returns a
 * cursor wrapping one binder. The binder from that cursor is handed to one static
 * BinderAliveChecker, whose death callback re-runs startService with every class recorded so far.
 */
package com.wellenix.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Map;

public final class XServiceProvider extends ContentProvider {
    private static final String TAG = "XServiceProvider";
    private static final String MAIN = "XServiceProvider.Main.Binder";
    /**
     * Keys are class names or MAIN. Access is guarded by locking the map itself, and nothing is
     * ever removed, so each class is instantiated at most once per provider instance.
     */
    private final Map<String, IBinder> mSrvMap = new ArrayMap<>();
    /**
     * Set by attachInfo when this provider is attached in the current process; otherwise derived
     * once in startService.
     */
    private static String sDefaultAuthorities;
    /**
     * Created on the first successful query and reused afterwards, so it keeps the context
     * captured by that first call.
     */
    private static XServiceProvider.BinderAliveChecker sAliveChecker;
    /**
     * Holds every class ever requested, without duplicates, so a death replays all of them and not
     * just the latest batch.
     */
    private static final ArrayList<Class<? extends IBinder>> sSrvClasses = new ArrayList<>();

    /**
     * Any exception from the query or the watch is caught and dropped, so an unreachable provider
     * leaves only the recorded classes as an effect. With no classes, the query still runs and
     * returns the MAIN binder.
     */
    public static void startService(Context context, Class<? extends IBinder>... srvClass) {
        // Example: package "com.example.app" gives authority "com.example.app.x-service.provider".
        if (TextUtils.isEmpty(sDefaultAuthorities)) {
            sDefaultAuthorities = context.getPackageName() + ".x-service.provider";
        }

        ArrayList<String> services = new ArrayList<>();
        for (Class<? extends IBinder> srv : srvClass) {
            services.add(srv.getName());
            // The lock is needed because onBinderDied copies this list, possibly from another
            // thread.
            synchronized (sSrvClasses) {
                if (!sSrvClasses.contains(srv)) {
                    sSrvClasses.add(srv);
                }
            }
        }
        try {
            Cursor c = context.getContentResolver().query(
                Uri.parse("content://" + sDefaultAuthorities),
                services.toArray(new String[0]), null, null, null);
            if (c != null) {
                try {
                    // Later calls reuse this checker and its captured context, passing in their
                    // own binder.
                    if (sAliveChecker == null) {
                        sAliveChecker = new BinderAliveChecker() {
                            @Override
                            public void onBinderDied() {
                                Class[] all;
                                synchronized (sSrvClasses) {
                                    all = sSrvClasses.toArray(new Class[0]);
                                }
                                XServiceProvider.startService(context, all);
                            }
                        };
                    }
                    // No selection is passed, so this is the MAIN router binder, and the checker
                    // reacts to the death of the provider's process.
                    sAliveChecker.watch(XBinderCursor.getBinder(c));
                } catch (Throwable e) {
                    // The cursor is closed before rethrowing; a close error is attached as
                    // suppressed, keeping the first error primary.
                    try {
                        c.close();
                    } catch (Throwable ee) {
                        e.addSuppressed(ee);
                    }
                    throw e;
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // The declared authority replaces any value derived in startService, so later calls in
        // this process use it.
        sDefaultAuthorities = info.authority;
        new StringBuilder().append("Service provider start:").append(info);
    }

    /**
     * Serves as a binder handshake rather than a data query: projection names IBinder classes to
     * create, selection names the binder to return, and a null selection returns the MAIN router.
     * Each class needs a no-arg constructor. Names that fail to load or construct are skipped
     * silently, and requesting such a name passes a null binder to makeCursor.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        synchronized (mSrvMap) {
            // The router is created lazily, under the lock, on the first query rather than in
            // onCreate.
            if (mSrvMap.isEmpty()) {
                mSrvMap.put(MAIN, new XRouter());
            }

            if (projection != null) {
                for (String clazz : projection) {
                    if (!TextUtils.isEmpty(clazz)) {
                        if (mSrvMap.get(clazz) == null) {
                            try {
                                // Passing false defers static initialization; newInstance below
                                // triggers it.
                                Class<? extends IBinder> c = Class.forName(clazz, false,
                                    XServiceProvider.class.getClassLoader()).asSubclass(IBinder.class);
                                IBinder srv = c.newInstance();
                                mSrvMap.put(clazz, srv);
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
            }

            if (selection != null) {
                IBinder srv = mSrvMap.get(selection);
                return XBinderCursor.makeCursor(srv);
            } else {
                IBinder srv = mSrvMap.get(MAIN);
                return XBinderCursor.makeCursor(srv);
            }
        }
    }

    /**
     * Only query is used; this and the remaining operations do nothing.
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
        @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Detects death of a watched service through linkToDeath, or, if linking fails, by dispatching
     * a Bundle to it every 3 seconds and treating any exception as death. The private constructor
     * limits creation to code inside XServiceProvider.
     */
    public abstract static class BinderAliveChecker extends OpResult
        implements IBinder.DeathRecipient, Runnable {
        private IXLDispatch mDispatch;
        private Bundle mBundle;
        private Object mTimer;

        private BinderAliveChecker() {
        }

        public abstract void onBinderDied();

        @Override
        public final void binderDied() {
            onBinderDied();
        }

        @Override
        public final void run() {
            if (mDispatch == null) {
                onBinderDied();
            } else {
                try {
                    // Passes itself as the result object of the dispatch.
                    mDispatch.dispatch(mBundle, this);
                } catch (Exception e) {
                    onBinderDied();
                }
            }
        }

        public void watch(IBinder service) {
            // Each watch replaces mDispatch and registers this recipient on the new binder.
            mDispatch = IXLDispatch.Stub.asInterface(service);
            // 监听接口断开
            try {
                mDispatch.asBinder().linkToDeath(this, 0);
            } catch (Exception e) {
                // 监听失败，主动定时验证
                mBundle = new Bundle();
                // The timer starts only once; later watches keep it, and each tick uses the latest
                // mDispatch.
                if (mTimer == null) {
                    mTimer = XOpCall.startTimer(3000L, 3000L, this);
                }
            }
        }
    }
}
