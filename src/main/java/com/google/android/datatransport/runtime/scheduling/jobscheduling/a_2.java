package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.jeremyliao.liveeventbus.LiveEventBus;

import event.HomePlayHistoryEvent;
import history.PlayHistoryManager;

/**
 * The download list's deferred steps. f tells the home page to show its play history again,
 * after the records of tasks whose files are gone were deleted.
 */
public final class a_2 {
    public static final Runnable f = new Runnable() {
        @Override
        public void run() {
            LiveEventBus.get("home_play_history", HomePlayHistoryEvent.class)
                    .post(new HomePlayHistoryEvent(PlayHistoryManager.getInstance().getRecentHistory()));
        }
    };

    private a_2() {
    }
}
