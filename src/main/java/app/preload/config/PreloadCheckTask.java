package app.preload.config;

import android.text.format.DateUtils;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.common.store.IStore;
import cloud.welsalia.preload.XbasePreloadProxy;
import cloud.welsalia.preload.act.Preloader;

import java.util.Arrays;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import model.PreloadRule;
import model.RemoteConfig;

@SuppressWarnings("WeakerAccess")
public final class PreloadCheckTask implements Runnable {

    public final int kind;

    public final Preloader preloader;

    public PreloadCheckTask(Preloader preloader, int kind) {
        this.kind = kind;
        this.preloader = preloader;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Preloader preloader = this.preloader;
                ConfigManager instance = XbasePreloadProxy.c().d;
                RemoteConfig config = null;
                if (instance != null) {
                    XbaseLog.INSTANCE.d("ConfigManage", "getConfig =====");
                    config = instance.config;
                }
                if (config == null || !config.enabled || config.rules == null) {
                    return;
                }
                for (PreloadRule rule : config.rules) {
                    if (rule.enabled && Intrinsics.areEqual(rule.trigger, "auto")) {
                        boolean shouldPreload = false;
                        if (Intrinsics.areEqual(rule.strategy, "auto")) {
                            shouldPreload = true;
                        } else if (Intrinsics.areEqual(rule.strategy, "p1d")) {
                            // Preload at most once per day: remember the last run time per rule
                            String format = String.format("%s-%s-%s", Arrays.copyOf(new Object[]{rule.id, rule.scene, rule.strategy}, 3));
                            IStore store = XbasePreloadProxy.c().c;
                            String string = store == null ? null : store.get(format);
                            if (string == null) {
                                IStore store2 = XbasePreloadProxy.c().c;
                                if (store2 != null) {
                                    store2.save(format, String.valueOf(new Date().getTime()));
                                }
                            } else {
                                try {
                                    boolean isToday = DateUtils.isToday(Long.parseLong(string));
                                    if (!isToday) {
                                        IStore store3 = XbasePreloadProxy.c().c;
                                        if (store3 != null) {
                                            store3.save(format, String.valueOf(new Date().getTime()));
                                        }
                                    }
                                    shouldPreload = !isToday;
                                } catch (Exception e) {
                                    shouldPreload = false;
                                }
                            }
                        }
                        if (shouldPreload) {
                            preloader.b().add(rule);
                        }
                    }
                }
                if (preloader.d_4.get()) {
                    return;
                }
                preloader.d_4.set(true);
                preloader.a();
                return;
            default:
                Preloader preloader2 = this.preloader;
                int state = Preloader.b.c;
                XbaseLog xbaseLog = XbaseLog.INSTANCE;
                Preloader preloader3 = Preloader.e;
                Preloader preloader4 = Preloader.e;
                xbaseLog.v("Preloader", "process 100% to next");
                preloader2.a();
                return;
        }
    }

}
