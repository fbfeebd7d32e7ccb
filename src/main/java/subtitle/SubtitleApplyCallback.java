package subtitle;

import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles;

import java.util.List;

import app.player.controller.SubtitleController;
import app.playcomplete.SubtitleSelectListener;
import app.util.AppLogger;

/**
 * Hears whether the subtitle picked for a newly played video could be loaded. The controller's
 * loader already styles the button on success; a failure keeps the list and shows the button as
 * selected without a usable track.
 */
public class SubtitleApplyCallback implements SubtitleSelectListener {
    private final SubtitleController controller;
    private final XLSubtitles selected;
    private final String selectedUri;
    private final List subtitleList;

    public SubtitleApplyCallback(SubtitleController controller, XLSubtitles selected, String selectedUri, List subtitleList) {
        this.controller = controller;
        this.selected = selected;
        this.selectedUri = selectedUri;
        this.subtitleList = subtitleList;
    }

    @Override
    public void onSubtitleSelected(int position, XLSubtitles subtitles) {
        if (position != 0) {
            AppLogger.INSTANCE.d("SubtitleController", "apply subtitle failed uri:" + selected.uri
                    + " history:" + selectedUri + " list.size:" + subtitleList.size());
            controller.updateSubtitleStyle(true, false);
        }
    }
}
