package app.player4;

/** Shows a frame of where a seek gesture would land. */
public interface PreviewCallback {

    /** direction: 1 forward, -1 back; time: where the gesture points, in ms; seekPosition: the seek bar's value. */
    void showSeekPreview(int direction, int time, int seekPosition);
}
