/*
 * Wraps a PlayerControl so that player events reach both a caller's listener and an app-wide
 * broadcast. The constructor installs one proxy per event on the delegate. Each proxy calls the
 * listener stored in this wrapper's matching field, then sends an ActionBroadcaster action with a
 * bundle from createEventBundle. The overridden setters only store the caller's listener in a
 * field and never touch the delegate, so registering through the wrapper cannot replace the
 * proxies.
 */
package app.player4;

import android.content.Context;
import android.os.Bundle;

import app.context.AppContext;
import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;

public class PlayerWrapper extends app.player.state.PlayerWrapper {

    /**
     * Bundle key for the delegate's id, put in every event bundle so receivers can tell players
     * apart.
     */
    public static final String KEY_Player_Id = "KEY_Player_Id";

    public static final String ACTION_OnPrepared = "ACTION_OnPrepared";
    public static final String ACTION_OnPrepareStart = "ACTION_OnPrepareStart";
    public static final String ACTION_OnCompletion = "ACTION_OnCompletion";

    public static final String ACTION_OnBufferingUpdate = "ACTION_OnBufferingUpdate";
    public static final String ACTION_OnBufferingUpdate_Percent = "ACTION_OnBufferingUpdate_Percent";

    public static final String ACTION_OnSeekComplete = "ACTION_OnSeekComplete";
    public static final String ACTION_OnFirstFrameRender = "ACTION_OnFirstFrameRender";
    public static final String ACTION_OnReCreateHwDecoder = "ACTION_OnReCreateHwDecoder";

    public static final String ACTION_OnError = "ACTION_OnError";
    public static final String ACTION_OnError_What = "ACTION_OnError_What";
    public static final String ACTION_OnError_Extra = "ACTION_OnError_Extra";

    /**
     * Each field holds the caller's listener for one event and is read by the proxy of that type;
     * null means only the broadcast happens.
     */
    public MediaPlayerImpl.PreparedListener stateListener;
    public MediaPlayerImpl.StateListener prepareListener;
    public MediaPlayerImpl.CompleteListener completionListener;

    public MediaPlayerImpl.SeekListener seekListener;
    public MediaPlayerImpl.ErrorListener errorListener;
    public MediaPlayerImpl.BufferListener bufferingListener;

    public MediaPlayerImpl.FirstFrameListener firstFrameListener;
    public MediaPlayerImpl.ReCreateHwDecoderListener hwDecoderListener;
    /**
     * Context used for the broadcasts, taken from AppContext when the wrapper is created.
     */
    public Context context = AppContext.context;

    public PlayerWrapper(PlayerControl delegate) {
        super(delegate);

        ((MediaPlayerImpl)delegate).stateListener = new PrepareListenerProxy(this);
        // Setter names here do not match their listener types; each setter receives the proxy of
        // the type it accepts, for example setOnBufferingUpdateListener gets the completion proxy.
        delegate.setOnBufferingUpdateListener(new CompletionListenerProxy(this));
        this.delegate.setOnDrmListener(new BufferingListenerProxy(this));
        this.delegate.setOnStateChangeListener(new SeekListenerProxy(this));
        this.delegate.setOnSeekListener(new PreparedListenerProxy(this));
        this.delegate.setOnVideoSizeChangedListener(new ErrorListenerProxy(this));
        this.delegate.setOnPrepareListener(new FirstFrameListenerProxy(this));
        this.delegate.setOnTrackListener(new HwDecoderListenerProxy(this));
    }

    public static Bundle createEventBundle(PlayerWrapper player,int capacity) {
        // capacity is the number of extra entries the caller will add, plus one slot for the
        // player id, so the error proxy's 2 gives 3.
        Bundle data = new Bundle(capacity+1);
        int hashCode = player.delegate.getId();
        data.putInt(KEY_Player_Id, hashCode);
        return data;
    }

    @Override
    public void setOnSeekListener(MediaPlayerImpl.PreparedListener listener) {
        // Only stores the listener. The proxy on the delegate stays installed and forwards to this
        // field. Each setter below works the same way with the field of its type, and
        // setOnSeekListener fills stateListener.
        stateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayerImpl.ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayerImpl.CompleteListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnStateChangeListener(MediaPlayerImpl.SeekListener listener) {
        seekListener = listener;
    }


    @Override
    public void setOnPrepareListener(MediaPlayerImpl.FirstFrameListener listener) {
        firstFrameListener = listener;
    }

    @Override
    public void setOnTrackListener(MediaPlayerImpl.ReCreateHwDecoderListener listener) {
        hwDecoderListener = listener;
    }

    @Override
    public void setOnStateListener(MediaPlayerImpl.StateListener listener) {
        prepareListener = listener;
    }

    @Override
    public void setOnDrmListener(MediaPlayerImpl.BufferListener listener) {
        bufferingListener = listener;
    }
}
