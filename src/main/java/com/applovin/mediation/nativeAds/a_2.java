package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.p_2;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog;
import com.wellenix.browser.video.ui.SniffPlayerTipBar;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.browser.video.ui.component.LockView;

import java.util.ArrayList;
import java.util.Collections;

import app.player.WebVideo;

/**
 * The app's own click steps (under this name in the first commit): the sniff download sheet's
 * download button downloads the selected resolution under the shown name; the player's lock
 * button toggles the lock; the sniff tip bar's play button hides the bar and plays the page's
 * video in the player view.
 */
public final class a_2 implements View.OnClickListener {
    private final Object owner;

    public a_2(SniffDownloadCustomDialog dialog) {
        this.owner = dialog;
    }

    public a_2(LockView lockView) {
        this.owner = lockView;
    }

    public a_2(SniffPlayerTipBar tipBar) {
        this.owner = tipBar;
    }

    @Override
    public void onClick(View view) {
        if (owner instanceof SniffDownloadCustomDialog) {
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
        } else if (owner instanceof LockView) {
            LockView.onLockButtonClick((LockView) owner, view);
        } else {
            SniffPlayerTipBar tipBar = (SniffPlayerTipBar) owner;
            WebVideo video = SniffPlayerTipBar.sharedListener;
            Activity activity = p_2.m(tipBar.getContext());
            tipBar.setVisibility(View.GONE);
            if (video != null && activity != null) {
                VideoPlayerView.show((ViewGroup) activity.getWindow().getDecorView(), video, 0, false);
            }
        }
    }
}
