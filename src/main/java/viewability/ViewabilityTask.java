package viewability;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Publishes one captured view state to the sessions named by id, unless a publisher has seen a
 * state newer than timestamp.
 */
public abstract class ViewabilityTask extends BaseAsyncTask {
    public final HashSet<String> sessionIds;
    public final JSONObject state;
    public final long timestamp;

    public ViewabilityTask(StateProvider stateProvider, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(stateProvider);
        this.sessionIds = new HashSet<>(sessionIds);
        this.state = state;
        this.timestamp = timestamp;
    }
}
