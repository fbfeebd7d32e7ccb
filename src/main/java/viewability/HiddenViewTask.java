/*
 * Sends a stored view state to tracked ad sessions and marks them not visible, then lets the
 * TaskQueue start its next task. doInBackground only turns the state JSON into a string.
 * onPostExecute walks the registry's active sessions and updates those whose ids were given.
 */
package viewability;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;

import java.util.HashSet;

import app.omid.JavascriptBridge;
import app.omid.SessionRegistry;

import org.json.JSONObject;

import session.TrackedView;

public class HiddenViewTask extends ViewabilityTask {
    public HiddenViewTask(BaseAsyncTask.StateProvider stateProvider, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(stateProvider, sessionIds, state, timestamp);
    }

    @Override
    public Object doInBackground(Object[] params) {
        return this.state.toString();
    }

    @Override
    public void onPostExecute(String str) {
        SessionRegistry sessionRegistry = SessionRegistry.instance;
        if (sessionRegistry != null) {
            for (TrackedView trackedView : sessionRegistry.getActiveSessions()) {
                if (this.sessionIds.contains(trackedView.sessionId)) {
                    AdSessionStatePublisher statePublisher = trackedView.statePublisher;
                    // An update is skipped when its timestamp is older than the publisher's e, or
                    // when the publisher is already not visible, so repeated hide updates send
                    // only once.
                    if (this.timestamp >= statePublisher.e && statePublisher.d != AdSessionStatePublisher.a_2.AD_STATE_NOTVISIBLE) {
                        statePublisher.d = AdSessionStatePublisher.a_2.AD_STATE_NOTVISIBLE;
                        JavascriptBridge.instance.invokeBridge(statePublisher.g(), "setNativeViewHierarchy", str, statePublisher.a);
                    }
                }
            }
        }
        // The listener is expected to be the TaskQueue. Clearing currentTask before runNext lets
        // the next task start, and this happens even when the registry is null.
        BaseAsyncTask.Listener listener = this.listener;
        if (listener != null) {
            TaskQueue taskQueue = (TaskQueue) listener;
            taskQueue.currentTask = null;
            taskQueue.runNext();
        }
    }
}
