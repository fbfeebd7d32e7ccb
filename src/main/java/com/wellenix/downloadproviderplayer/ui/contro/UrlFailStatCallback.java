/*
 * Runs as a one-argument callback when a playback URL fails. It gathers the player view's current
 * state into a string-keyed map: source details from the controller's data source, mute state,
 * subtitle count and orientation. It reports that map as the "url_fail_entry" event and then calls
 * the view's event listener, if one is set.
 */
package com.wellenix.downloadproviderplayer.ui.contro;

import android.text.TextUtils;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;

import com.wellenix.downloader.download.util.DownloadTaskUtils;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;

import app.cytebex.EventReporter;

import app.player.controller.VodPlayerController;

public class UrlFailStatCallback implements Function1 {
    public final VodPlayerView playerView;

    public UrlFailStatCallback(VodPlayerView playerView) {
        this.playerView = playerView;
    }

    // Reports the "url_fail_entry" event with the current playback state, then notifies the view's listener.
    @Override
    public Object invoke(Object o) {
        boolean isMute;
        String urlCopy = (String)o;
        VodPlayerController playerController = this.playerView.getPlayerController();
        // With no controller there is no data source, so the URL, resolution, type, title and
        // file-name entries are all left out of the event.
        XLPlayerDataSource dataSource = playerController != null ? playerController.dataSource : null;
        if (this.playerView.getPlayerTopViewGroup().isMuted()
        ) {
            isMute = true;
        } else {
            isMute = false;
        }

        HashMap paramsArg = new HashMap();
        String subScriptTitle;
        if (dataSource != null) {
            paramsArg.put("url", dataSource.getPlayUrl());
            paramsArg.put("video_sharpness", dataSource.getResolution());
            // A play type of 0 counts as a local file ("1", "local"); any other value is reported
            // as web ("0", "web").
            paramsArg.put("if_local_file", dataSource.getPlayType() == 0 ? (Object) "1" : (Object) "0");
            paramsArg.put("type", dataSource.getPlayType() == 0 ? (Object) "local" : (Object) "web");
            paramsArg.put("change_video_name", dataSource.getTitle());
            subScriptTitle = DownloadTaskUtils.getDisplayNameByUrl(dataSource.getWebUrl());
            // TextUtils.isEmpty is true for null or "", so the data source title is used when no
            // display name can be derived from the web URL.
            if (!TextUtils.isEmpty(subScriptTitle)) {
                paramsArg.put("file_name", subScriptTitle);
            } else {
                paramsArg.put("file_name", dataSource.getTitle());
            }
        }
        paramsArg.put("if_mute", isMute ? "1" : "0");
        // These two keys are always "1" and do not depend on the player's state.
        paramsArg.put("video_list", "1");
        paramsArg.put("if_full_screen", "1");
        if (playerController != null && dataSource != null) {
            // The count is sent as a decimal string, so 2 subtitles gives "2".
            paramsArg.put("if_have_subtitle", "" + playerController.getSubtitleCountByUrl(dataSource.getWebUrl()));
        }

        // Orientation -1 maps to "reaction" and 1 to "fix_shu"; every other value, including 0,
        // falls to "fix_hen".
        switch (this.playerView.getPlayerTopViewGroup().getOrientation()) {
            case -1:
                paramsArg.put("rotate_type", "reaction");
                break;
            case 1:
                paramsArg.put("rotate_type", "fix_shu");
                break;
            default:
                paramsArg.put("rotate_type", "fix_hen");
                break;
        }
        // The event is reported before the listener check, so it is sent even when no listener is
        // set.
        EventReporter.report(paramsArg, "url_fail_entry");
        VodPlayerView.ViewEventListener listener = this.playerView.eventListener;
        if (listener != null) {
            listener.onUrlFail();
        }
        // The callback produces no value.
        return null;
    }

}
