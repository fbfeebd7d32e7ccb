/*
 * The playback contract: open a path with request headers and video metadata, control play, pause,
 * seek, speed and looping, and query duration, position and video size. Events reach the
 * PlayerListener set through setListener.
 */
package app.player;

import com.wellenix.downloadproviderplayer.util.VodSpeedRate;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import java.util.Map;

public interface Player {

    void open(String path,
              Map<String, String> headers,
              XLVideoWrapper videoWrapper);

    boolean play();

    boolean isPlaying();

    void pause();

    void release();

    void seekTo(int pos);

    void setListener(PlayerListener listener);

    void setLooping(boolean looping);

    boolean isReady();

    XLVideoWrapper getVideoInfo();

    boolean setSpeedRate(VodSpeedRate vodSpeedRate);

    int setOption(int category, String option);

    String getTrackName(int index);

    long getDuration();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();
}
