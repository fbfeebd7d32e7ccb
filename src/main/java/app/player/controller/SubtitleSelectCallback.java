package app.player.controller;

import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles;
import com.wellenix.browser.video.ui.component.BottomControlView;

import java.util.ArrayList;

import app.playcomplete.SubtitleSelectListener;
import app.util.AppLogger;

/**
 * Hears whether the subtitle found for the browser's video player could be loaded. The view's
 * loader styles the button; a failure is logged.
 */
public class SubtitleSelectCallback implements SubtitleSelectListener {
    private final BottomControlView controlView;
    private final ArrayList subtitleList;

    public SubtitleSelectCallback(BottomControlView controlView, ArrayList subtitleList) {
        this.controlView = controlView;
        this.subtitleList = subtitleList;
    }

    @Override
    public void onSubtitleSelected(int position, XLSubtitles subtitles) {
        if (position != 0) {
            AppLogger.INSTANCE.d("BottomControlView", "select subtitle failed uri:" + subtitles.uri
                    + " list.size:" + subtitleList.size());
        }
    }
}
