/*
 * Publishes a changed view state to tracked ad sessions as visible, then advances the TaskQueue.
 * doInBackground drops a state equal to the cached last state and otherwise caches it.
 * onPostExecute then sends the JSON through the JavaScript bridge to each active session whose id
 * was given.
 */
package viewability;

import android.text.TextUtils;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;

import java.util.HashSet;

import java.util.Objects;

import app.omid.JavascriptBridge;
import app.omid.SessionRegistry;

import org.json.JSONObject;

import session.TrackedView;
import state.ViewStateCache;

public class VisibleViewTask extends ViewabilityTask {
    public VisibleViewTask(BaseAsyncTask.StateProvider stateProvider, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(stateProvider, sessionIds, state, timestamp);
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Nothing to publish when the state has not changed since the last run
        if (Objects.equals(String.valueOf(this.state), String.valueOf(((ViewStateCache) this.stateProvider).lastState))) {
            return null;
        }
        BaseAsyncTask.StateProvider provider = this.stateProvider;
        JSONObject currentState = this.state;
        ((ViewStateCache) provider).lastState = currentState;
        return currentState.toString();
    }

    @Override
    public void onPostExecute(String stateJson) {
        SessionRegistry sessionRegistry;
        // A null result from an unchanged state skips publishing, but the queue still advances
        // below.
        if (!TextUtils.isEmpty(stateJson) && (sessionRegistry = SessionRegistry.instance) != null) {
            for (TrackedView trackedView : sessionRegistry.getActiveSessions()) {
                if (this.sessionIds.contains(trackedView.sessionId)) {
                    AdSessionStatePublisher statePublisher = trackedView.statePublisher;
                    // Unlike the hidden task, the state is resent whenever the timestamp is at
                    // least e, even if the session is already visible.
                    if (this.timestamp >= statePublisher.e) {
                        statePublisher.d = AdSessionStatePublisher.a_2.AD_STATE_VISIBLE;
                        JavascriptBridge.instance.invokeBridge(statePublisher.g(), "setNativeViewHierarchy", stateJson, statePublisher.a);
                    }
                }
            }
        }
        // The queue advances whether or not anything was published, so one skipped task does not
        // stall the tasks after it.
        BaseAsyncTask.Listener listener = this.listener;
        if (listener != null) {
            TaskQueue taskQueue = (TaskQueue) listener;
            taskQueue.currentTask = null;
            taskQueue.runNext();
        }
    }
}
