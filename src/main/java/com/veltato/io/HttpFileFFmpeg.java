/*
 * Reads a remote resource through native methods behind the HttpFile interface, keeping only an
 * open flag and a resume position in Java. The static block loads the native library and calls
 * _init before any instance exists, and the constructor stores the URL and calls _setup. read,
 * seek and getFileSize open the stream lazily while it is closed. close records the native
 * position in mPos so a later read reopens there, and finalize calls _release.
 */
package com.veltato.io;

import com.veltato.APlayerAndroid;
import com.veltato.Log;

class HttpFileFFmpeg implements HttpFile {
    private static final String TAG = "AHttp";
    private long mNativeContext = 0;
    private APlayerAndroid.StatisticsInfo mStatisticsInfo = null;
    private int mUrlType = -1;
    /**
     * Set only from open, where a positive native result counts as open; close clears it and the
     * read, seek, size and position methods branch on it.
     */
    private boolean mIsOpen = false;
    /**
     * Saved by close from native_avio_tell; read reopens from it, so a read after close continues
     * where the stream stopped, and the initial 0 makes a first read open at the start.
     */
    private long mPos = 0;
    private String mErrorMsg = "";

    private static final int RECV_BUFFER_SIZE = 65536;
    private String mUrl = null; // 全路径URL

    static {
        // A failed load is swallowed here, so the failure surfaces at the native _init call below
        // instead.
        try {
            System.loadLibrary("aplayer_android_1.5.0.543");
        } catch (UnsatisfiedLinkError e) {
        }
        _init();
    }

    private static native final void _init();

    private native final void _setup();

    private native final void _release();

    private native final int native_avio_open(String url, long pos);

    private native final long native_avio_get_file_size();

    private native final int native_avio_read(byte[] readBuffer, int readSize, boolean completeFlag);

    private native final long native_avio_seek(long pos);

    private native final int native_avio_close();

    private native final long native_avio_tell();

    private native final int native_set_recv_buffer_size(long recvSize);

    private native final int native_set_request_property(String name, String value);

    private native final int native_get_is_freeze_resource();

    private native final int native_set_abort(boolean abort);

    private native final int native_set_time_out(int nTimeOut);

    public HttpFileFFmpeg(String url) {
        Log.i(TAG, "HttpFileFFmpeg Init url " + url);
        mUrl = url;
        _setup();
    }

    @Override
    public void setUrlType(int urlType) {
        mUrlType = urlType;
    }

    @Override
    public void setStatisticsInfo( APlayerAndroid.StatisticsInfo statInfo) {
        mStatisticsInfo = null;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        native_set_request_property(name, value);
    }

    @Override
    public void setRangeSize(long rangeSize) {
    }

    @Override
    public String getErrorMsg(){
        return mErrorMsg;
    }

    @Override
    public void clearErrorMsg(){
        mErrorMsg = "";
    }

    @Override
    public int getIsFreezeResource() {
        return native_get_is_freeze_resource();
    }

    @Override
    public void setAbort(boolean flag) {
        Log.i(TAG, "setAbort abort = " + flag);
        native_set_abort(flag);
    }

    @Override
    public void setTimeOut(int time) {
        native_set_time_out(time);
    }

    @Override
    public boolean close() {
        Log.i(TAG, "HttpFileFFmpeg close");
        if (mIsOpen) {
            // The position must be read before native_avio_close; only an open stream is asked,
            // otherwise the earlier mPos is kept.
            mPos = native_avio_tell();
        }
        int ret = native_avio_close();
        // Marked closed even when the native close returns a negative code; the boolean result
        // carries that code as ret >= 0.
        mIsOpen = false;
        boolean ok = ret >= 0;
        return ok;
    }

    @Override
    public void finalize() throws Throwable{
        super.finalize();
        _release();
    }

    @Override
    public int open(long pos) {
        Log.i(TAG, "HttpFileFFmpeg open pos = " + pos);
        if(mUrl == null || mUrl.length() <= 0) {
            return -1;
        }
        // set recv buffer size
        native_set_recv_buffer_size(RECV_BUFFER_SIZE);
        int ret = native_avio_open(mUrl, pos);
        // Zero or a negative native result leaves the object closed and is passed back to the
        // caller unchanged.
        mIsOpen = ret > 0;
        return ret;
    }

    @Override
    public int read(byte[] readBuffer, int readSize) {
        return read(readBuffer, readSize, false);
    }

    @Override
    public int read(byte[] readBuffer, int readSize, boolean completeFlag) {
        Log.i(TAG, "HttpFileFFmpeg read");
        if (!mIsOpen) {
            // Lazy reopen at the saved position; if it does not succeed the check below returns
            // -1.
            open(mPos);
        }
        if (!mIsOpen) {
            Log.e(TAG, "do not open link");
            return -1;
        }
        return native_avio_read(readBuffer, readSize, completeFlag);
    }

    @Override
    public int seek(long pos) {
        int ret = -1;
        Log.i(TAG, "HttpFileFFmpeg seek pos = " + pos);
        if(!mIsOpen) {
            // While closed, seeking is an open at the target, so the caller gets open's result
            // rather than a native seek result.
            return open(pos);
        }
        ret = (int)native_avio_seek(pos);

        return ret;
    }

    @Override
    public long getCurHttpPos() {
        long pos = 0;
        if(!mIsOpen) {
            return 0;
        }
        pos = native_avio_tell();
        return pos;
    }

    @Override
    public long getFileSize() {
        if (!mIsOpen) {
            // A closed object opens at offset 0 first, so asking for the size can create a
            // connection; a failed open still falls through to the native size query.
            open(0);
        }
        return native_avio_get_file_size();
    }
}
