/*
 * Wraps one APlayerAndroid and turns each of its single-slot event callbacks into a list of
 * subscribers. The constructor creates the player and then calls bindPlayerListeners, which
 * installs one adapter per event. Each adapter passes the event and its arguments to every
 * listener in the matching public list. Callers subscribe by adding to those lists directly and
 * can empty them all with clearListeners. State queries and config changes go straight to the
 * player.
 */
package app.player3;

import com.veltato.APlayerAndroid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerWrapper implements PlayerCallbacks {


    public static boolean initialized;
    /**
     * Created once in the constructor and public, so callers can reach player features the wrapper
     * does not expose. Replacing it would leave the new player without the adapters, which were
     * installed on the old one.
     */
    public APlayerAndroid player;
    /**
     * Copy-on-write lists let a listener add or remove itself, or another, while an event is being
     * delivered. The loop walks a snapshot, so no ConcurrentModificationException occurs and the
     * change takes effect from the next event.
     */
    public List<ReCreateHwDecoderListener> reCreateHwDecoderListeners = new CopyOnWriteArrayList<>();
    public List<FirstFrameRenderListener> firstFrameListeners = new CopyOnWriteArrayList<>();
    public List<OpenSuccessListener> openSuccessListeners = new CopyOnWriteArrayList<>();
    public List<PlayStateChangeListener> playStateListeners = new CopyOnWriteArrayList<>();
    public List<OpenCompleteListener> openCompleteListeners = new CopyOnWriteArrayList<>();
    public List<PlayCompleteListener> playCompleteListeners = new CopyOnWriteArrayList<>();
    public List<OpenProgressListener> openProgressListeners = new CopyOnWriteArrayList<>();
    public List<BufferListener> bufferListeners = new CopyOnWriteArrayList<>();
    public List<SeekCompleteListener> seekCompleteListeners = new CopyOnWriteArrayList<>();
    public List<SurfaceDestroyListener> surfaceDestroyListeners = new CopyOnWriteArrayList<>();
    public List<SystemPlayerFailListener> systemPlayerFailListeners = new CopyOnWriteArrayList<>();
    public List<ShowSubtitleListener> subtitleListeners = new CopyOnWriteArrayList<>();
    public List<VideoControlOriginErrorListener> videoControlOriginErrorListeners = new CopyOnWriteArrayList<>();
    public List<AdjustSpeedListener> adjustSpeedListeners = new CopyOnWriteArrayList<>();
    /**
     * Adding an event type takes three matching edits: a list here, a clear() in clearListeners
     * and an adapter in bindPlayerListeners. Without the adapter, nothing ever calls the new list.
     */
    public List<HardwareDecodeFailedListener> hardwareDecodeFailedListeners = new CopyOnWriteArrayList<>();

    /**
     * Creating the player and binding its callbacks run under the class lock, so two wrappers
     * built on different threads never do this at the same time.
     */
    public PlayerWrapper() {
        synchronized (PlayerWrapper.class) {
            player = new APlayerAndroid();
            bindPlayerListeners();
            int gObjId = APlayerAndroid.gObjId;
        }

    }

    /**
     * Only the subscriber lists are emptied. The adapters stay installed on the player, so later
     * events still arrive but reach no one until new listeners are added.
     */
    public void clearListeners() {
        reCreateHwDecoderListeners.clear();
        firstFrameListeners.clear();
        openSuccessListeners.clear();
        playStateListeners.clear();
        openCompleteListeners.clear();
        playCompleteListeners.clear();
        openProgressListeners.clear();
        bufferListeners.clear();
        seekCompleteListeners.clear();
        surfaceDestroyListeners.clear();
        systemPlayerFailListeners.clear();
        subtitleListeners.clear();
        videoControlOriginErrorListeners.clear();
        adjustSpeedListeners.clear();
        hardwareDecodeFailedListeners.clear();
    }

    /**
     * Returns the player's own state code unchanged.
     */
    public int getPlayState() {
        return player.getState();
    }

    /**
     * Must run after player is created and before events are expected; the constructor does this.
     * Each adapter reads its list field when an event fires, so listeners added later are still
     * reached, in the order they were added. An exception thrown by one listener stops delivery to
     * the rest of that list.
     */
    public final void bindPlayerListeners() {
        player.setOnReCreateHwDecoderListener(new APlayerAndroid.OnReCreateHwDecoderListener() {
            @Override
            public void onReCreateHwDecoder() {
                for (ReCreateHwDecoderListener listener : reCreateHwDecoderListeners) {
                    listener.onReCreateHwDecoder();
                }
            }
        });
        player.setOnFirstFrameRenderListener(new APlayerAndroid.OnFirstFrameRenderListener() {
            @Override
            public void onFirstFrameRender() {
                for (FirstFrameRenderListener listener : firstFrameListeners) {
                    listener.onFirstFrameRender();
                }
            }
        });
        player.setOnOpenSuccessListener(new APlayerAndroid.OnOpenSuccessListener() {
            @Override
            public void onOpenSuccess() {
                for (OpenSuccessListener listener : openSuccessListeners) {
                    listener.onOpenSuccess();
                }
            }
        });
        // The old and new state codes are forwarded as given, and changes where both are equal are
        // not filtered out.
        player.setOnPlayStateChangeListener(new APlayerAndroid.OnPlayStateChangeListener() {
            @Override
            public void onPlayStateChange(int oldState, int newState) {
                for (PlayStateChangeListener listener : playStateListeners) {
                    listener.onPlayStateChange(oldState, newState);
                }
            }
        });
        player.setOnOpenCompleteListener(new APlayerAndroid.OnOpenCompleteListener() {
            @Override
            public void onOpenComplete(boolean success) {
                for (OpenCompleteListener listener : openCompleteListeners) {
                    listener.onOpenComplete(success);
                }
            }
        });
        player.setOnPlayCompleteListener(new APlayerAndroid.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete(String url) {
                for (PlayCompleteListener listener : playCompleteListeners) {
                    listener.onPlayComplete(url);
                }
            }
        });
        player.setOnOpenProgressListener(new APlayerAndroid.OnOpenProgressListener() {
            @Override
            public void onOpenProgress(int progress) {
                for (OpenProgressListener listener : openProgressListeners) {
                    listener.onOpenProgress(progress);
                }
            }
        });
        player.setOnBufferListener(new APlayerAndroid.OnBufferListener() {
            @Override
            public void onBuffer(int percent) {
                for (BufferListener listener : bufferListeners) {
                    listener.onBuffer(percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new APlayerAndroid.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                for (SeekCompleteListener listener : seekCompleteListeners) {
                    listener.onSeekComplete();
                }
            }
        });
        player.setOnSurfaceDestroyListener(new APlayerAndroid.OnSurfaceDestroyListener() {
            @Override
            public void onSurfaceDestroy() {
                for (SurfaceDestroyListener listener : surfaceDestroyListeners) {
                    listener.onSurfaceDestroy();
                }
            }
        });
        player.setOnSystemPlayerFailListener(new APlayerAndroid.OnSystemPlayerFailListener() {
            @Override
            public void onSystemPlayerFail() {
                for (SystemPlayerFailListener listener : systemPlayerFailListeners) {
                    listener.onSystemPlayerFail();
                }
            }
        });
        player.setOnShowSubtitleListener(new APlayerAndroid.OnShowSubtitleListener() {
            @Override
            public void onShowSubtitle(String subtitle) {
                for (ShowSubtitleListener listener : subtitleListeners) {
                    listener.onShowSubtitle(subtitle);
                }
            }
        });
        player.setOnVideoControlOriginErrorListener(new APlayerAndroid.OnVideoControlOriginErrorListener() {
            @Override
            public void onVideoControlOriginError(int error) {
                for (VideoControlOriginErrorListener listener : videoControlOriginErrorListeners) {
                    listener.onVideoControlOriginError(error);
                }
            }
        });
        player.setOnAdjustSpeedListener(new APlayerAndroid.OnAdjustSpeedListener() {
            @Override
            public void onAdjustSpeed(int adjust) {
                for (AdjustSpeedListener listener : adjustSpeedListeners) {
                    listener.onAdjustSpeed(adjust);
                }
            }
        });
        player.setOnHardwareDecodeFailedListener(new APlayerAndroid.OnHardwareDecodeFailedListener() {
            @Override
            public void onHardwareDecodeFailed() {
                for (HardwareDecodeFailedListener listener : hardwareDecodeFailedListeners) {
                    listener.onHardwareDecodeFailed();
                }
            }
        });
    }


    /**
     * Passes the key and config string straight to the player and returns its int result; the
     * wrapper adds no checks.
     */
    public int setPlayerConfig(int key, String config) {
        return player.setConfig(key, config);
    }
}
