/*
 * Runnable that, for kind 0, reads the remote preload config, queues each enabled rule whose mode
 * is "auto" and whose frequency allows a run now, then starts loading on the preloader unless a
 * load is already in progress. Any other kind only advances the preloader to its next item. Daily
 * ("p1d") rules record their last run time in the shared store, so the check can tell whether that
 * rule already ran today.
 */
package app.preload.config;

import android.text.format.DateUtils;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.common.store.IStore;
import cloud.welsalia.preload.XbasePreloadProxy;
import cloud.welsalia.preload.act.Preloader;

import java.util.Arrays;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import app.preload.model.PreloadRule;
import app.preload.model.RemoteConfig;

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
                PreloadConfigManager instance = XbasePreloadProxy.getInstance().getConfig();
                RemoteConfig config = null;
                if (instance != null) {
                    XbaseLog.INSTANCE.d("ConfigManage", "getConfig =====");
                    config = instance.getConfig();
                }
                // Nothing is queued or started when there is no config manager, the config is
                // disabled or it has no rules.
                if (config == null || !config.getEnable() || config.getRules() == null) {
                    return;
                }
                for (PreloadRule rule : config.getRules()) {
                    // Frequencies other than "auto" and "p1d" leave shouldPreload false, so such
                    // rules are never queued.
                    if (rule.getEnable() && Intrinsics.areEqual(rule.getMode(), "auto")) {
                        boolean shouldPreload = false;
                        if (Intrinsics.areEqual(rule.getFreq(), "auto")) {
                            shouldPreload = true;
                        } else if (Intrinsics.areEqual(rule.getFreq(), "p1d")) {
                            // Preload at most once per day: remember the last run time per rule
                            String format = String.format("%s-%s-%s", Arrays.copyOf(new Object[]{rule.getBusinessName(), rule.getVersion(), rule.getFreq()}, 3));
                            // The key joins business name, version and frequency, e.g. "home",
                            // "3", "p1d" gives "home-3-p1d", so a new rule version gets its own
                            // daily slot.
                            IStore store = XbasePreloadProxy.getInstance().store;
                            String string = store == null ? null : store.get(format);
                            // With no stored time this counts as a first run: now is saved and the
                            // rule is queued. With no store at all the value is always null, so
                            // the rule is queued on every check and nothing is saved.
                            if (string == null) {
                                IStore store2 = XbasePreloadProxy.getInstance().store;
                                if (store2 != null) {
                                    store2.save(format, String.valueOf(new Date().getTime()));
                                }
                                shouldPreload = true;
                            } else {
                                try {
                                    // A time from an earlier day is replaced by now and the rule
                                    // is queued; a same-day time is left unchanged and the rule is
                                    // skipped.
                                    boolean isToday = DateUtils.isToday(Long.parseLong(string));
                                    if (!isToday) {
                                        IStore store3 = XbasePreloadProxy.getInstance().store;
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
                            preloader.getMQueue().add(rule);
                        }
                    }
                }
                // Rules are still added to the queue while a load is running; only starting a new
                // load is skipped.
                if (preloader.getIsLoading().get()) {
                    return;
                }
                // The flag is set before loadNext so a later check sees a load in progress.
                preloader.getIsLoading().set(true);
                preloader.loadNext();
                return;
            default:
                Preloader preloader2 = this.preloader;
                // The preload web client's NO_STATE.
                int state = 0;
                XbaseLog xbaseLog = XbaseLog.INSTANCE;
                Preloader preloader3 = Preloader.Companion.getInstance();
                Preloader preloader4 = Preloader.Companion.getInstance();
                // Continues with the next queued item without reading the config.
                xbaseLog.v("Preloader", "process 100% to next");
                preloader2.loadNext();
                return;
        }
    }

}
