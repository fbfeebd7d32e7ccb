package event;

/** Tells the home page that play history changed, with the most recent record. */
public class HomePlayHistoryEvent {
    public final Object recentHistory;

    public HomePlayHistoryEvent(Object recentHistory) {
        this.recentHistory = recentHistory;
    }
}
