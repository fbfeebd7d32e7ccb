/*
 * Three static methods, each taking a VideoPlayerView2 and one value, in a final class that keeps
 * no state.
 */
package video.player;

public final class VideoViewHelper {
    public static void setControlsVisible(VideoPlayerView2 videoPlayerView2, boolean visible) {
    }

    public static void setProgress(VideoPlayerView2 videoPlayerView2, int pos) {
    }

    public static void setFullscreen(VideoPlayerView2 videoPlayerView2, boolean full) {
    }

}
