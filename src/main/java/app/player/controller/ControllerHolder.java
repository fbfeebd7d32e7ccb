package app.player.controller;

import app.player.state.MediaPlayerImpl;
import filestore.FileRecord;

/**
 * The player's media listener for the controller: hands it the play record found for the source.
 */
public class ControllerHolder implements MediaPlayerImpl.MediaListener {

    public final VodPlayerController controller;

    public ControllerHolder(VodPlayerController controller) {
        this.controller = controller;
    }

    /** The record's last position (kept in downloadedSize, in ms) is where the first frame seeks. */
    public void onGetPlayRecord(FileRecord record) {
        if (record != null && record.downloadedSize > 0) {
            controller.lastPosition = (int) record.downloadedSize;
        }
    }

}
