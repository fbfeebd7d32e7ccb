/*
 * Runs one of two app-wide tasks when executed, chosen by kind; the two shared static instances
 * cover both kinds, so callers can post them without building new objects.
 */
package ads.callbacks;

import app.download4.CreateTaskManager;
import app.settings.SettingsPrefs;

import com.jeremyliao.liveeventbus.LiveEventBus;

import event.HistoryEvent;

public final class EventRunnable implements java.lang.Runnable {
  public final static ads.callbacks.EventRunnable ANALYTICS =
    new ads.callbacks.EventRunnable(0);
  public final static ads.callbacks.EventRunnable HOME_MOST_VISITED =
    new ads.callbacks.EventRunnable(1);
  public final int kind;
  public EventRunnable(int kind) {
    this.kind = kind;
  }
  @Override
  public final void run() {
    switch (kind) {
      // Kind 0 only invokes the analytics client's static call.
      case 0: { com.vungle.ads.AnalyticsClient.a(); break; }
      default: {
        // reads the manager instance so that it is initialised
        CreateTaskManager manager = CreateTaskManager.INSTANCE;
        // Publishes whether the home most-visited section is enabled, read from the settings at
        // run time rather than at construction, to subscribers of this bus key.
        LiveEventBus.get("event_home_most_visited", HistoryEvent.class)
            .post(new HistoryEvent(SettingsPrefs.getInstance().isHomeMostVisitedEnabled()));
        break;
      }
    }
  }
}
