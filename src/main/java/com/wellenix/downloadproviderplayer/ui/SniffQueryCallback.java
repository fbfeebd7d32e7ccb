package com.wellenix.downloadproviderplayer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.bean.PlayInfo;
import com.wellenix.service.OpResult;

/**
 * Opens a sniffed web video full screen once the play history has been asked about its page.
 * The player itself takes the last position from the play record, so the answer only has to
 * arrive; an error answer opens the video all the same.
 */
public class SniffQueryCallback extends OpResult {

    public final SniffResult sniffResult;
    public final XLVideoPlayInfo playInfo;
    public final Activity activity;
    public final boolean autoPlay;
    public final ActivityResultLauncher<Intent> launcher;
    public final int mode;
    public final PlayInfo webPlayInfo;

    public SniffQueryCallback(SniffResult sniffResult, XLVideoPlayInfo playInfo, Activity activity, boolean autoPlay,
                              ActivityResultLauncher<Intent> launcher, int mode, PlayInfo webPlayInfo) {
        super(true);
        this.sniffResult = sniffResult;
        this.playInfo = playInfo;
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.launcher = launcher;
        this.mode = mode;
        this.webPlayInfo = webPlayInfo;
    }

    @Override
    public void onResult2(int ret, String msg, Bundle data) {
        if (activity.isFinishing() || playInfo == null) {
            return;
        }
        XLPlayerDataSource.Builder builder = new XLPlayerDataSource.Builder();
        builder.playType = 3;
        builder.playUrl = playInfo.getVideoUrl();
        builder.resolution = playInfo.resolutionFormat;
        builder.videoDuration = (int) playInfo.duration;
        builder.fileSize = playInfo.fileSize;
        builder.title = sniffResult.title;
        builder.coverUrl = sniffResult.thumb;
        builder.webUrl = sniffResult.weburl;
        builder.from = "online";
        VodPlayerActivityNew.IntentBuilder intentBuilder = new VodPlayerActivityNew.IntentBuilder(activity, builder.build());
        intentBuilder.from = "online";
        intentBuilder.autoPlay = autoPlay;
        intentBuilder.mode = mode;
        intentBuilder.playInfo = webPlayInfo;
        Intent intent = intentBuilder.build();
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            activity.startActivity(intent);
        }
    }
}
