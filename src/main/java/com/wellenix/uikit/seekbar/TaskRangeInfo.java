package com.wellenix.uikit.seekbar;

/** One stretch of a media file that is already there: where it starts and how long it is. */
public class TaskRangeInfo {
    private long startPosition;
    private long length;

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
