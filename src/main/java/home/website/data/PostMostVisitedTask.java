/*
 * Posts a HistoryEvent with the current most-visited setting to the "event_home_most_visited" bus;
 * the repository passed in is not kept.
 */
package home.website.data;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.settings.SettingsPrefs;
import event.HistoryEvent;

public class PostMostVisitedTask implements Runnable {
   public PostMostVisitedTask(WebSiteRepositoryImpl repository) {
   }

   @Override
   public void run() {
      LiveEventBus.get("event_home_most_visited", HistoryEvent.class).post(new HistoryEvent(SettingsPrefs.getInstance().isHomeMostVisitedEnabled()));
   }
}
