/*
 * Wraps a native M3U8-to-MP4 converter whose native handle is kept in mTransformatClass and passed
 * to each native call. The constructor obtains the handle. M3u8ToMp4 starts a conversion,
 * GetTransformatProgress and StopTransformat query or halt it, and ReleaseTransformat frees the
 * handle and sets it to 0.
 */
package com.veltato;

public class APlayerTransformat {
    private long mTransformatClass;

    public interface OnTransformatCompleteListener {
        public int onTransformatComplete(int param);
    }

    private OnTransformatCompleteListener mOnTransformatCompleteListener;

    public APlayerTransformat() {
        mTransformatClass = native_get_transformat_class();
    }

    public void setOnTransformatCompleteListener(OnTransformatCompleteListener listener) {
        mOnTransformatCompleteListener = listener;
    }

    public void ReleaseTransformat() {
        native_release_transformat(mTransformatClass);
        mTransformatClass = 0;
    }

    public boolean StopTransformat() {
        return native_transformat_stop(mTransformatClass);
    }

    /**
     * Forwards a completion code to the listener and returns the listener's answer, or 0 when no
     * listener is set. An answer of 1 zeroes the handle without the native release call, so later
     * native calls receive 0.
     */
    public int CompleteInfo(int param) {
        int Result = 0;
        if (mOnTransformatCompleteListener != null) {
            Result = mOnTransformatCompleteListener.onTransformatComplete(param);
        }

        if (Result == 1) {
            mTransformatClass = 0;
        }

        return Result;
    }

    public boolean M3u8ToMp4(String SrcFilePath, String DstFilePath) {
        return native_m3u8_to_mp4(SrcFilePath, DstFilePath, mTransformatClass);
    }

    public int GetTransformatProgress() {
        return native_transformat_progress(mTransformatClass);
    }

    private native boolean native_transformat_stop(long Transformat);
    private native long native_get_transformat_class();
    private native boolean native_m3u8_to_mp4(String SrcFilePath, String DstFilePath, long Transformat);
    private native int native_transformat_progress(long Transformat);
    private native void native_release_transformat(long Transformat);
}
