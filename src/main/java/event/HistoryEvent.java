package event;

/** Tells the home page that a history list changed, and whether that list is switched on. */
public class HistoryEvent {
    public final boolean enabled;

    public HistoryEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
