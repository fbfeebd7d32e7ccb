/*
 * Nests a listener that gets the affected WebVideo when a video is added, updated, removed,
 * selected, loaded or changed.
 */
package app.player;

public interface VideoCallbacks {
    interface  Listener{
        void onVideoAdded(WebVideo video);
        void onVideoUpdated(WebVideo video);
        void onVideoRemoved(WebVideo video);
        void onVideoSelected(WebVideo video);
        void onVideoLoaded(WebVideo video);
        void onVideoChanged(WebVideo video);
    }

}
