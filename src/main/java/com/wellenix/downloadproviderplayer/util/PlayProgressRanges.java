package com.wellenix.downloadproviderplayer.util;

import com.wellenix.uikit.seekbar.TaskRangeInfo;

import java.util.List;

/**
 * The parts of a video that are already downloaded, for the cache bar under the seek bar:
 * mLength is the video's duration and each range gives a start and a length in the same unit.
 */
public class PlayProgressRanges {
    public long mLength;
    public List<TaskRangeInfo> mRanges;
}
