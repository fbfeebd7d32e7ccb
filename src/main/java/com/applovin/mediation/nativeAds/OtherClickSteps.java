package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.DataAndContextHelpers;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.solvetia.mobile.download.CreateTaskType;
import com.solvetia.mobile.homepage.entity.VideoHistoryItem;
import com.solvetia.mobile.search.widget.SearchFrequentView;
import com.solvetia.mobile.setting.dialog.SearchEngineDialog;
import com.solvetia.mobile.video.PlayRecordManager;
import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog;
import com.wellenix.browser.video.ui.SniffPlayerTipBar;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.browser.video.ui.component.LockView;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerTopViewGroup;

import java.util.ArrayList;
import java.util.Collections;

import app.alrenex.CreateTaskDialog;
import app.alrenex.CreateTaskOptionsDialog;
import app.browser.window.ActiveActivityHolder;
import app.playcomplete.SoundEffectsGuidePopup;
import app.playcomplete.SoundEffectsPopup;
import app.playcomplete.SubtitlePopup;
import app.player.WebVideo;

/**
 * The app's own click steps (under a shrinker's name in the first commit), one for each owner it is
 * made for: the watch history's delete confirmation clears the play records; the search history's
 * clears the search history; the player popups' and the search engine sheet's close buttons close
 * them; the player's lock button toggles the lock; the create-task sheet's cloud download closes
 * the sheet and opens the cloud download's link dialog; the player's jump dialog opens the video's
 * page in the browser; the sniff download sheet's download button downloads the selected resolution
 * under the shown name; the sniff tip bar's play button hides the bar and plays the page's video in
 * the player view.
 */
public final class OtherClickSteps implements View.OnClickListener {
    private final Object owner;

    public OtherClickSteps(VideoHistoryItem item) {
        this.owner = item;
    }

    public OtherClickSteps(SearchFrequentView frequentView) {
        this.owner = frequentView;
    }

    public OtherClickSteps(SoundEffectsGuidePopup popup) {
        this.owner = popup;
    }

    public OtherClickSteps(SoundEffectsPopup popup) {
        this.owner = popup;
    }

    public OtherClickSteps(SubtitlePopup popup) {
        this.owner = popup;
    }

    public OtherClickSteps(SearchEngineDialog dialog) {
        this.owner = dialog;
    }

    public OtherClickSteps(LockView lockView) {
        this.owner = lockView;
    }

    public OtherClickSteps(CreateTaskOptionsDialog dialog) {
        this.owner = dialog;
    }

    public OtherClickSteps(PlayerTopViewGroup topView) {
        this.owner = topView;
    }

    public OtherClickSteps(SniffDownloadCustomDialog dialog) {
        this.owner = dialog;
    }

    public OtherClickSteps(SniffPlayerTipBar tipBar) {
        this.owner = tipBar;
    }

    @Override
    public void onClick(View view) {
        if (owner instanceof VideoHistoryItem) {
            PlayRecordManager.getInstance().clearHistory(false);
        } else if (owner instanceof SearchFrequentView) {
            ((SearchFrequentView) owner).deleteAll();
        } else if (owner instanceof SoundEffectsGuidePopup) {
            ((SoundEffectsGuidePopup) owner).dismiss();
        } else if (owner instanceof SoundEffectsPopup) {
            ((SoundEffectsPopup) owner).dismiss();
        } else if (owner instanceof SubtitlePopup) {
            ((SubtitlePopup) owner).dismiss();
        } else if (owner instanceof SearchEngineDialog) {
            ((SearchEngineDialog) owner).dismiss();
        } else if (owner instanceof LockView) {
            LockView.onLockButtonClick((LockView) owner, view);
        } else if (owner instanceof CreateTaskOptionsDialog) {
            CreateTaskOptionsDialog dialog = (CreateTaskOptionsDialog) owner;
            dialog.dismiss();
            if (dialog.getCallback() != null) {
                new CreateTaskDialog(dialog.getContext(), CreateTaskType.CLOUD_DOWNLOAD, "task_pop",
                        dialog.getCallback()).show();
            }
        } else if (owner instanceof SniffDownloadCustomDialog) {
            SniffDownloadCustomDialog dialog = (SniffDownloadCustomDialog) owner;
            SniffDownloadCustomDialog.ResolutionAdapter adapter = dialog.mResolutionAdapter;
            Object item = adapter.getItem(adapter.selectedPosition);
            if (item instanceof SniffDownloadCustomDialog.ResolutionInfo) {
                SniffDownloadCustomDialog.ResolutionInfo info = (SniffDownloadCustomDialog.ResolutionInfo) item;
                ArrayList<SniffResult> results = new ArrayList<>(Collections.singletonList(dialog.mSniffResult));
                dialog.trackClick("download", info.getXLVideoPlayInfo().resolutionFormat);
                dialog.startSniffDownload(results,
                        Collections.singletonList(dialog.mNameTv.getText().toString()), 1, info.getXLVideoPlayInfo());
            }
        } else if (owner instanceof SniffPlayerTipBar) {
            SniffPlayerTipBar tipBar = (SniffPlayerTipBar) owner;
            WebVideo video = SniffPlayerTipBar.sharedListener;
            Activity activity = DataAndContextHelpers.findActivity(tipBar.getContext());
            tipBar.setVisibility(View.GONE);
            if (video != null && activity != null) {
                VideoPlayerView.show((ViewGroup) activity.getWindow().getDecorView(), video, 0, false);
            }
        } else {
            PlayerTopViewGroup topView = (PlayerTopViewGroup) owner;
            ActiveActivityHolder.openUrl(view.getContext(), topView.webUrl, "player");
        }
    }
}
