/*
 * Abstract description of something to play. Subclasses supply title, size, URLs, ids, dimensions
 * and duration, and open it for a MediaPlayerImpl, reporting back through OpenListener. The two
 * descriptor fields are public and their getters return them as they are, so whatever code sets
 * them decides their value.
 */
package app.player.source;

import android.os.ParcelFileDescriptor;

import app.player.state.MediaPlayerImpl;

import java.io.FileDescriptor;

public abstract class PlayDataSource {
    private static final String TAG = "XLPlayerDataSource";
    public FileDescriptor mPlayFileDescriptor;
    public ParcelFileDescriptor mPlayParcelDescriptor;

    public abstract String getTitle();
    public abstract long getFileSize();
    public abstract String getFileSpace();
    public abstract String getPlayUrl();
    public abstract String getWebUrl();
    public abstract String getFileId();
    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getPlayType();
    public abstract int getDuration();
    public abstract void setVideoSize(int videoWidth, int videoHeight);
    public abstract void setVideoWidth(int videoWidth);
    public abstract void setVideoHeight(int videoHeight);
    /**
     * Results arrive through listener: onOpened with the path to play, or onOpenFailed.
     */
    public abstract void open(boolean prepareNow, MediaPlayerImpl mp, OpenListener listener);
    public abstract void close();
    public abstract void setVideoDuration(int videoDuration);
    public abstract int getVideoDuration();
    public abstract void destroy();
    public abstract void setDuration(int duration);

    /**
     * Returns null until the field is assigned.
     */
    public FileDescriptor getPlayFileDescriptor() {
        return mPlayFileDescriptor;
    }

    public ParcelFileDescriptor getPlayParcelDescriptor() {
        return mPlayParcelDescriptor;
    }


    public interface OpenListener {

        void onOpened(PlayDataSource playDataSource, String path);

        void onOpenFailed();
    }

}
