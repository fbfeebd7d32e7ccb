/*
 * Two shared Runnable instances: PRELOAD looks up the shared preloader and hands a kind-0
 * PreloadCheckTask to the executor, while HISTORY posts the home play history setting on the event
 * bus. Any kind other than 0 behaves like HISTORY.
 */
package app.preload.config;

import cloud.welsalia.common.base.XbaseExecutors;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.preload.act.Preloader;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Objects;

import event.HistoryEvent;
import app.settings.SettingsPrefs;

@SuppressWarnings("WeakerAccess")
public final class PreloadTask implements Runnable {

    public static final PreloadTask PRELOAD = new PreloadTask(0);
    public static final PreloadTask HISTORY = new PreloadTask(1);

    public final int kind;

    public PreloadTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Schedule the automatic preload check on the shared preloader instance
                Preloader preloader = Preloader.Companion.getInstance();
                // Throws NullPointerException here if there is no preloader instance, before any
                // check is scheduled.
                Objects.requireNonNull(preloader);
                XbaseLog.INSTANCE.v("Preloader", "runWithBizos execute auto");
                XbaseExecutors.getInstance().schedule(new PreloadCheckTask(preloader, 0));
                break;
            default:
                // The setting is read each time this runs, so subscribers to "home_play_history"
                // get its current value.
                LiveEventBus.get("home_play_history", HistoryEvent.class).post(new HistoryEvent(SettingsPrefs.getInstance().isHomePlayHistoryEnabled()));
                break;
        }
    }
}
