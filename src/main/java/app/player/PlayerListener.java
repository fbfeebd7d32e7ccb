/*
 * Receives a Player's events: ready, completion, errors, video size changes and subtitle results.
 */
package app.player;

public interface PlayerListener {
    void onReady(Player player, boolean autoplay);

    void onCompletion();

    void onError(String error, int extra);

    void onVideoSizeChanged(int width, int height);

    void setSubtitleResult(String str);
}
