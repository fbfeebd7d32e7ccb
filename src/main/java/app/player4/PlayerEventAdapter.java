/*
 * Base for player event callbacks whose methods all have empty bodies, letting a subclass override
 * only the events it cares about.
 */
package app.player4;

import app.player2.PlayerControl;
import filestore.FileRecord;

public abstract class PlayerEventAdapter {

    public void onPrepared(){}

    public void onBufferingPercent(int percent){}

    public void onStart(PlayerControl player){}

    public void onStop(PlayerControl player){}

    public void onProgress(int progress){}

    public void onProgressChanged(int duration, int position, int bufferedPosition){}

    public void onViewStateChanged(int viewState){}

    /** The first frame of a play is on screen. */
    public void onChange(){}

    public void onVideoSizeChanged(int width, int height,int rotate){}

    public void onTrackChanged(FileRecord record){}
}
