package session;

import android.view.View;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;

import java.lang.ref.WeakReference;

/**
 * An ad session of the measurement SDK: its id, the publisher that sends its state to the
 * measurement script, and the ad's view, held weakly so that the session does not keep it alive.
 */
public class TrackedView {
    public final String sessionId;
    public final AdSessionStatePublisher statePublisher;
    private final WeakReference<View> view;

    public TrackedView(String sessionId, AdSessionStatePublisher statePublisher, View view) {
        this.sessionId = sessionId;
        this.statePublisher = statePublisher;
        this.view = new WeakReference<>(view);
    }

    /**
     * The ad's view, or null once it is gone.
     */
    public View getView() {
        return view.get();
    }
}
