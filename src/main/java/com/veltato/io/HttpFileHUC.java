/*
 * Reads a remote resource over HTTP with HttpURLConnection, presenting it as a seekable byte
 * stream. open builds a GET request whose Range header starts at the requested offset, retries on
 * socket timeouts for up to mTimeOut seconds, and records connection statistics and the freeze
 * flag. read pulls bytes from the response stream, reopening at mCurHttpPos when the stream is
 * missing or fails, and advances mCurHttpPos by what it returns. seek is close followed by open,
 * and setAbort flips a volatile flag that the open and read loops poll.
 */
package com.veltato.io;

import com.veltato.APlayerAndroid;
import com.veltato.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java 实现的HTTP读取器,调用HttpURLConnection来实现
 */
class HttpFileHUC implements HttpFile {
    private static final String TAG = "AHttp";

    private InputStream     mInputStream = null;
    private HttpURLConnection mHttpConnection = null;
    /**
     * Absolute offset of the next byte read will return; open sets it to the start position and
     * read adds each successful total, so a reopen here resumes without a gap.
     */
    private long    mCurHttpPos = 0;
    /**
     * Cached by getFileSize once a Content-Length is parsed; 0 means unknown, and read only uses a
     * positive value to stop retrying.
     */
    private long    mFileSize = 0;
    /**
     * Volatile because setAbort may run on another thread while open or read are looping; both
     * loops test it on each pass.
     */
    private volatile boolean mAbort = false;
    private String  mUrl = null; // 全路径URL
    private long    mSize = 0;
    /**
     * Stays -1 unless a bounded range was requested; read returns 0 once mCurHttpPos reaches a
     * positive mEndPos.
     */
    private long    mEndPos = -1; //使用http range时的结束位置
    /**
     * Applied on every open after the fixed Accept and Range headers, and setRequestProperty
     * replaces earlier values, so an entry named Range overrides the computed one.
     */
    private Map<String, String> mHttpRequestPropertyMap = new HashMap<>();
    /**
     * Seconds; open allows mTimeOut*1000 ms for its retry loop and read allows (mTimeOut/3)*1000
     * ms, so the default 10 gives 10000 ms and 3000 ms after integer division.
     */
    private int mTimeOut = 10; // 超时时间 s
    private int mMaxConnectTime = 0; //打开连接的最长时间 ms
    private int mUrlType = -1;
    /**
     * Counts every open call, including reopens made by read and seek; the statistics block uses
     * it to pick which slot to fill.
     */
    private int mOpenCnt = 0; //文件打开次数
    private APlayerAndroid.StatisticsInfo mStatisticsInfo = null;
    private int mIsFreezeResource = -1; //0表示打开的资源不是冷冻资源,1表示打开的资源是冷冻资源

    /**
     * Negative code that read returns when an abort is seen, distinct from the -1 used for open
     * and stream failures.
     */
    private final int AHTTP_AVERROR_EXIT = -('E' | ('X' << 8) | ('I' << 16) | ('T' << 24));

    public HttpFileHUC(String url) {
        mUrl = url;
    }

    @Override
    public void setUrlType(int urlType) {
        mUrlType = urlType;
    }

    @Override
    public void setStatisticsInfo( APlayerAndroid.StatisticsInfo statInfo) {
        mStatisticsInfo = statInfo;
    }

    /**
     * Records only when a statistics object was supplied; callers pass an empty string to mark
     * success.
     */
    private void setConnectErrorStat(String err) {
        if (mStatisticsInfo != null) {
            mStatisticsInfo.mUrlConnectionError = err;
        }

    }

    @Override
    public void setRequestProperty(String name, String value) {
        mHttpRequestPropertyMap.put(name, value);
    }

    @Override
    public void setRangeSize(long rangeSize) {
    }

    @Override
    public void setTimeOut(int time) {
        mTimeOut = time;
    }

    @Override
    public void setAbort(boolean flag) {
        mAbort = flag;
    }

    @Override
    public String getErrorMsg(){
        return "";
    }

    @Override
    public void clearErrorMsg(){
        //no need to do.
    }

    @Override
    public int getIsFreezeResource(){
        return mIsFreezeResource;
    }

    /*
     *   功能：关闭H文件
     *   参数：无
     *   返回值：true：关闭成功，false：关闭失败
     *   调用：内部调用
     */
    @Override
    public boolean close() {
        Log.i(TAG, "closeHttpFile enter");
        try {
            // If closing the stream throws, the method returns false before disconnecting, so the
            // connection and the abort flag are left as they were.
            if (mInputStream != null) {
                Log.i(TAG, "closeHttpFile mInputStream close");
                mInputStream.close();
                mInputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "closeHttpFile,mInputStream,error="+e);
            return false;
        }
        try {
            if (mHttpConnection != null) {
                Log.i(TAG, "closeHttpFile mHttpConnection disconnect");
                mHttpConnection.disconnect();
                mHttpConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "closeHttpFile,mHttpConnection,error="+e);
            return false;
        }
        // Clearing the abort flag only after a full release lets the next open or read proceed
        // after an aborted transfer.
        mAbort = false;
        return true;
    }

    @Override
    public void finalize() {
        Log.i(TAG, "finalize");
    }

    @Override
    public long getCurHttpPos() {
        return mCurHttpPos;
    }

    /*
     *   功能：获取H文件的长度
     *   参数：无
     *   返回值：文件长度, 0 表示未知
     *   调用：内部调用
     */
    @Override
    public long getFileSize() {
        // The header is read only while the cached size is 0 and a connection exists, so the first
        // non-zero value sticks across later opens; a non-numeric header makes Long.parseLong
        // throw NumberFormatException.
        if (mFileSize == 0) {
            if (mHttpConnection != null) {
                String fileLength = mHttpConnection.getHeaderField("Content-Length");
                if (fileLength != null) {
                    mFileSize = Long.parseLong(fileLength);
                    Log.i(TAG, "getFileLength FileSize = from http " + mFileSize);
                }
            }
        }
        return mFileSize;
    }

    /*
     *   功能：打开H文件
     *   参数 ：long pos ：开始读取的位置
     *   返回值：-1：打开失败，1:打开成功
     *   调用：内部调用
     */
    @Override
    public int open(long pos) {
        int ret = 1;
        Log.i(TAG, "openHttpFile open http file start pos = " + pos);
        // Reset to unknown so a failed attempt does not report the freeze state of an earlier
        // response.
        mIsFreezeResource = -1;

        mOpenCnt += 1;
        mAbort = false;
        if(mUrl == null || mUrl.length() <= 0) {
            Log.e(TAG, "url is null");
            return -1;
        }

        close();
        // Set before connecting so even a failed open leaves the requested offset for the reopen
        // attempts in read.
        mCurHttpPos = pos;
        long startConnect = System.currentTimeMillis();
        Log.i(TAG, "openHttpFile timeOut = " + mTimeOut + " mAbort = " + mAbort);
        long limitOpenTime = mTimeOut * 1000;
        // Only a SocketTimeoutException while fetching the response continues the loop; the
        // elapsed-time check and every other failure break with -1, and success breaks with ret
        // still 1.
        while(!mAbort) {
            if(System.currentTimeMillis() - startConnect > limitOpenTime) {
                Log.e(TAG, "Ahttp openHttpFile while,timeout = " + (System.currentTimeMillis() - startConnect));
                ret = -1;
                break;
            }
            URL url;
            try {
                url = new URL(mUrl);
            } catch (Exception e) {
                ret = -1;
                break;
            }

            // Case-sensitive prefix check; only for URLs starting with https are redirects turned
            // off below.
            boolean isHttps = (mUrl.indexOf("https") == 0);

            if (mHttpConnection != null) {
                try {
                    mHttpConnection.disconnect();
                    mHttpConnection = null;
                }
                catch (Exception e) {
                    Log.e(TAG, "mHttpConnection.disconnect "  + e.toString());
                }
            }
            try {
                // The connection is passed through Firebase Performance's instrument wrapper
                // before the cast, so the request is seen by that library's network monitoring.
                mHttpConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            } catch (Exception e) {
                Log.e(TAG, "url.openConnection " + e.toString());
                setConnectErrorStat(e.toString());
                ret = -1;
                break;
            }

            mHttpConnection.setDoInput(true);
            mHttpConnection.setRequestProperty("Accept", "*/*");
            // Per-attempt limits of 10 s to connect and 5 s per read, independent of mTimeOut,
            // which bounds the whole retry loop.
            mHttpConnection.setConnectTimeout(10 * 1000);
            mHttpConnection.setReadTimeout(5 * 1000);

            String range;
            // Example: pos 1000 with mSize 0 sends bytes=1000-; with mSize 500 it sends
            // bytes=1000-1500 and sets mEndPos to 1500.
            if (mSize > 0) {
                range = "bytes=" + pos + '-' + (mSize + pos);
                mEndPos = mSize + pos;
            }
            else {
                range = "bytes=" + pos + '-';
            }

            Log.i(TAG, "range = " + range);
            mHttpConnection.setRequestProperty("Range", range);

            // 支持自定义HTTP头域
            for (String name: mHttpRequestPropertyMap.keySet()) {
                String value = mHttpRequestPropertyMap.get(name);
                mHttpConnection.setRequestProperty(name, value);
            }

            try {
                mHttpConnection.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
                Log.e(TAG, "mHttpConnection setRequestMethod " + e.toString());
                setConnectErrorStat(e.toString());
                ret = -1;
                break;
            }

            if(isHttps) {
                mHttpConnection.setInstanceFollowRedirects(false);
            }

            Log.i(TAG,"mHttpConnection.getInputStream before");
            try {
                if (mStatisticsInfo != null) {
                    // getResponseCode and getHeaderFields send the request, so a timeout from them
                    // is caught below and retried just like one from getInputStream.
                    mStatisticsInfo.mHttpResponseCode = mHttpConnection.getResponseCode();
                }
                // 0 marks that a response arrived; the loop below raises it to 1 when the
                // X-Xos-Err-Desc header's first value is exactly 5.
                mIsFreezeResource = 0;
                //如果当前播放的是冷冻资源，则通过判断返回的http报文中的错误字段X-Xos-Err-Desc,其值为"5"来获取资源是否被冷冻
                for (Map.Entry<String, List<String>> entry : mHttpConnection.getHeaderFields().entrySet()) {
                    // The null-key guard is needed because HttpURLConnection lists the status line
                    // under a null key.
                    if (entry.getKey() != null && entry.getKey().equals("X-Xos-Err-Desc")) {
                        if (entry.getValue().size() > 0 && entry.getValue().get(0).equals("5")) {
                            mIsFreezeResource = 1;
                        }
                    }
                }
                mInputStream = mHttpConnection.getInputStream();
            }
            catch (SocketTimeoutException e)
            {
                Log.w(TAG,"openHttpFile,SocketTimeoutException" + e.toString());
                setConnectErrorStat(e.toString());
                continue;
            }
            catch (Exception e)
            {
                Log.e(TAG,"openHttpFile,other Exception " + e.toString());
                setConnectErrorStat(e.toString());
                ret = -1;
                break;
            }
            break;
        }
        //打开http连接后统计更新
        long connectTime = System.currentTimeMillis() - startConnect;
        if (mStatisticsInfo != null) {
            //获取第一次和第二次的连接时间 ms
            if (mOpenCnt == 1 && mUrlType == 0) {
                mStatisticsInfo.mFirstConnectTime = (int)connectTime;
            }
            if (mOpenCnt == 2 && mUrlType == 0) {
                mStatisticsInfo.mSecondConnectTime = (int)connectTime;
            }
            if (mOpenCnt < 4 && mHttpConnection != null && mUrlType == 0) {
                String xcache = mHttpConnection.getHeaderField("X-Cache");
                if (xcache != null && xcache.length() != 0) {
                    mStatisticsInfo.mXCache[mOpenCnt] = xcache;
                }
                else {
                    mStatisticsInfo.mXCache[mOpenCnt] = "no";
                }
            }

        }
        // Running maximum over all opens of this object, mirrored into the statistics when
        // present.
        if (connectTime > mMaxConnectTime) {
            mMaxConnectTime = (int) connectTime;
            if (mStatisticsInfo != null) {
                mStatisticsInfo.mMaxConnectTime = (int) connectTime;
            }

        }
        if (ret == 1) {
            Log.i(TAG, "open http file success");
            // An empty error string replaces any message left by earlier failed attempts.
            setConnectErrorStat("");
        }

        return ret;
    }

    /*
     *   功能：从H文件读取数据
     *   参数：readBuffer ：需要读取到的Buffer
     *   参数：readSize ：需要读取的数据长度
     *   返回值：<0 部分或全部读取失败，>0 实际读取数据的长度,-1应该是文件尾
     *   调用：内部调用
     */
    @Override
    public int read(byte[] readBuffer, int readSize) {
        return read(readBuffer, readSize, false);
    }

    /*
     *   功能：从H文件读取数据
     *   参数：readBuffer ：需要读取到的Buffer
     *   参数：readSize ：需要读取的数据长度
     *   返回值：<0 部分或全部读取失败，>0 实际读取数据的长度,-1应该是文件尾
     *   调用：内部调用
     */
    @Override
    public int read(byte[] readBuffer, int readSize, boolean completeFlag) {
        // No stream means a previous open failed or read released it after an IOException; unless
        // aborted, reopen at the saved position.
        if(mInputStream == null) {
            Log.e(TAG,"read,mInputStream == null");
            if (mAbort) {
                Log.e(TAG,"Ahttp read abort=" +mAbort);
                return AHTTP_AVERROR_EXIT;
            }
            if (open(mCurHttpPos) < 0) {
                Log.e(TAG,"read,openHttpFile fail");
                return -1;
            }
        }

        // A bounded range that is fully consumed reads as 0 bytes instead of triggering a
        // reconnect.
        if ((mEndPos > 0) && (mCurHttpPos >= mEndPos))
        {
            return 0;
        }

        try {
            if (mAbort) {
                Log.e(TAG,"read,mAbort="+mAbort);
                return AHTTP_AVERROR_EXIT;
            }
            // available() probes the stream; if it throws, the connection is treated as broken and
            // reopened at mCurHttpPos before reading.
            mInputStream.available();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            setConnectErrorStat(e.toString());
            Log.e(TAG,"read,mInputStream.available,error="+e);
            if (mAbort) {
                Log.e(TAG,"Ahttp read abort=" +mAbort);
                return AHTTP_AVERROR_EXIT;
            }
            if (open(mCurHttpPos) < 0)
            {
                Log.e(TAG,"read,openHttpFile fail");
                return -1;
            }
        }

        int readRet = -1;
        int readByteTotal = 0;
        try {
            long startReadTime = System.currentTimeMillis();
            long readTimeOut = (mTimeOut/3) * 1000;
            while (!mAbort) {
                try {
                    // Bytes land at offset readByteTotal with at most the remaining readSize
                    // requested, so a complete read fills the buffer in order.
                    readRet = mInputStream.read(readBuffer, readByteTotal, readSize);
                } catch (SocketTimeoutException e) {
                    readRet = -1;
                    setConnectErrorStat(e.toString());
                    Log.w(TAG,"read,while,SocketTimeoutException "+ e.toString());
                } catch (SocketException e) {
                    readRet = -1;
                    setConnectErrorStat(e.toString());
                    Log.w(TAG,"read,while,SocketException" + e.toString());
                    // 重连直到成功或被中止
                    long resumePos = mCurHttpPos;
                    while ((!mAbort) && (seek(resumePos + readByteTotal) < 0)) {
                        Log.e(TAG,"read,seekHttpFile fail!");
                    }
                    mCurHttpPos = resumePos;
                }

                if(readRet >= 0) {
                    readSize -= readRet;
                    readByteTotal += readRet;

                    // Without completeFlag the first non-negative read ends the loop, so fewer
                    // bytes than asked may come back; with it the loop continues until readSize
                    // reaches 0.
                    if(!completeFlag)break;
                    if(readSize == 0) {
                        break;
                    }
                    setConnectErrorStat("");
                    continue;
                }

                // A negative readRet means end of stream or a socket error; the checks below
                // decide whether to give up or wait 10 ms and try again until readTimeOut passes.
                if (mAbort) {
                    Log.i(TAG,"abort");
                    return AHTTP_AVERROR_EXIT;
                }

                if ((mCurHttpPos >= mEndPos) && (mEndPos > 0))
                {
                    Log.i(TAG,"mCurHttpPos >= mEndPos");
                    break;
                }
                // Compares the bytes gathered by this call with the whole cached size, so it stops
                // the retries only when one call has read that many bytes.
                if (mFileSize > 0
                        && readByteTotal >= mFileSize ) {
                    Log.i(TAG, "Ahttp, readByteTotal(" + readByteTotal + ") >= mFileSize(" + mFileSize
                            + "), read end of file, break");
                    break;
                }

                if (System.currentTimeMillis() - startReadTime > readTimeOut){
                    Log.e(TAG,"Ahttp read while, readByte = "+ readRet + " timeout = " + (System.currentTimeMillis() - startReadTime));
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {

                }
                Log.w(TAG,"Ahttp read while, readByte = " + readRet + " mAbort = " + mAbort);
            }
            // Any bytes gathered count as success even when the loop ended by timeout or end of
            // stream; with none, the last readRet is returned.
            if (readByteTotal > 0 )
            {
                mCurHttpPos += readByteTotal;
                return readByteTotal;
            }
        } catch (IOException e) {
            // Any other IOException releases the stream and connection and nulls both, so the next
            // read reopens at mCurHttpPos.
            e.printStackTrace();
            Log.w(TAG, "Ahttp read mInputStream.read IOException 1."+ e.toString());
            if(mInputStream != null) {
                try {
                    mInputStream.close();
                }
                catch(Exception e1)
                {
                    setConnectErrorStat(e1.toString());
                    e1.printStackTrace();
                    Log.e(TAG, "Ahttp read,mInputStream,error="+e1);
                }
            }
            if(mHttpConnection != null) {
                try {
                    mHttpConnection.disconnect();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    setConnectErrorStat(e1.toString());
                    Log.e(TAG, "Ahttp read,mHttpConnection,error="+e1);
                }
            }
            mInputStream = null;
            mHttpConnection = null;
            Log.w(TAG, "Ahttp read mInputStream.read IOException 2."+ e.toString());
            return -1;
        } catch (Exception e) {
            Log.w(TAG, "Ahttp read mInputStream.read Exception "+ e.toString());
            return -1;
        }

        return readRet;
    }

    @Override
    public int seek(long pos){
        Log.i(TAG, "seekHttpFile,enter pos = "+pos);
        // Seeking always reconnects: a close failure returns -1, otherwise the result is open's 1
        // or -1 at the new offset.
        if (close() == false)
        {
            Log.e(TAG, "seekHttpFile,closeHttpFile fail");
            return -1;
        }

        return open(pos);
    }
}
