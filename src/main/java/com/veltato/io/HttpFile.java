package com.veltato.io;

import com.veltato.APlayerAndroid;

/**
 * A file that the player reads over HTTP: opened at a position, read in blocks, sought; with the
 * request's headers, range, time-out and the reading's statistics.
 */
interface HttpFile {
    void setUrlType(int urlType);

    void setStatisticsInfo(APlayerAndroid.StatisticsInfo statInfo);

    void setRequestProperty(String name, String value);

    void setRangeSize(long rangeSize);

    void setTimeOut(int time);

    void setAbort(boolean flag);

    String getErrorMsg();

    void clearErrorMsg();

    /** 1 when the resource opened is frozen, 0 when not, -1 before a response. */
    int getIsFreezeResource();

    boolean close();

    long getCurHttpPos();

    long getFileSize();

    int open(long pos);

    int read(byte[] readBuffer, int readSize);

    int read(byte[] readBuffer, int readSize, boolean completeFlag);

    int seek(long pos);
}
