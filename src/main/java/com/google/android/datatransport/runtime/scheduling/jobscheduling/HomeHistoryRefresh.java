package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.jeremyliao.liveeventbus.LiveEventBus;

import event.HomePlayHistoryEvent;
import history.PlayHistoryManager;

/**
 * The download list's deferred step. POST_RECENT_HISTORY tells the home page to show its play
 * history again, after the records of tasks whose files are gone were deleted.
 */
public final class HomeHistoryRefresh {
    public static final Runnable POST_RECENT_HISTORY = new Runnable() {
        @Override
        public void run() {
            LiveEventBus.get("home_play_history", HomePlayHistoryEvent.class)
                    .post(new HomePlayHistoryEvent(PlayHistoryManager.getInstance().getRecentHistory()));
        }
    };

    private HomeHistoryRefresh() {
    }
}
