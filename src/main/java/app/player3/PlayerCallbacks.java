/*
 * Declares one single-method listener interface per player event, each taking only the values that
 * event carries. PlayerWrapper implements this interface so it can name the nested types directly,
 * keeps a list of each, and fans the matching APlayerAndroid event out to them.
 */
package app.player3;

public interface PlayerCallbacks {

    interface ReCreateHwDecoderListener {
        void onReCreateHwDecoder();
    }

    interface FirstFrameRenderListener {
        void onFirstFrameRender();
    }

    interface OpenSuccessListener {
        void onOpenSuccess();
    }

    interface PlayStateChangeListener {
        /**
         * Receives the previous and the new state as the player's own int codes, passed through
         * unchanged.
         */
        void onPlayStateChange(int oldState, int newState);
    }

    interface OpenCompleteListener {
        void onOpenComplete(boolean success);
    }

    interface PlayCompleteListener {
        void onPlayComplete(String url);
    }

    interface OpenProgressListener {
        void onOpenProgress(int percent);
    }

    interface BufferListener {
        void onBuffer(int percent);
    }

    interface SeekCompleteListener {
        void onSeekComplete();
    }

    interface SurfaceDestroyListener {
        void onSurfaceDestroy();
    }

    interface SystemPlayerFailListener {
        void onSystemPlayerFail();
    }

    interface ShowSubtitleListener {
        void onShowSubtitle(String subtitle);
    }

    interface VideoControlOriginErrorListener {
        void onVideoControlOriginError(int error);
    }

    interface AdjustSpeedListener {
        void onAdjustSpeed(int adjust);
    }

    interface HardwareDecodeFailedListener {
        void onHardwareDecodeFailed();
    }

}
