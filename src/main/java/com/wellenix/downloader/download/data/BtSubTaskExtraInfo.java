package com.wellenix.downloader.download.data;

/** What the app keeps about one file of a BT task beside the download table (bt_sub_task_extra). */
public class BtSubTaskExtraInfo {
    private long _id;
    private long taskId;
    private long subTaskId;
    private String displayName;
    private int playableState;
    private int consumedState;
    private int videoDuration;
    private int videoWith;
    private int videoHeight;
    private String compressPass;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(long subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getPlayableState() {
        return playableState;
    }

    public void setPlayableState(int playableState) {
        this.playableState = playableState;
    }

    public int getConsumedState() {
        return consumedState;
    }

    public void setConsumedState(int consumedState) {
        this.consumedState = consumedState;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoWith() {
        return videoWith;
    }

    public void setVideoWith(int videoWith) {
        this.videoWith = videoWith;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getCompressPass() {
        return compressPass;
    }

    public void setCompressPass(String compressPass) {
        this.compressPass = compressPass;
    }

}
