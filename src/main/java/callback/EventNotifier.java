package callback;

/**
 * Tells its listeners of events. The first commit names only its listener type, which
 * app.billing.CallbackDispatcher implements; no member of it is called.
 */
public final class EventNotifier {
    private EventNotifier() {
    }

    public interface Listener {
    }
}
