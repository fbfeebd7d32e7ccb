/*
 * Manages the player's resolution button and its popup. Setting a data source shows the button
 * only for "online" playback, or for "play_history" with source type 3. A click hides the controls
 * and opens a lazily created popup listing the known resolutions. If the list is empty, the click
 * first adds one entry built from the data source's resolution and the current play URL. A
 * configuration change closes an open popup.
 */
package app.player.controller;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.listener.ResolutionSelectListener;
import app.playcomplete.ResolutionPopup;
import app.resource2.ViewUtils;
import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;
import java.util.List;

public class ResolutionController extends BasePlayerController implements View.OnClickListener {
    /**
     * Entries shown in the popup. onClick may seed it once from the data source, and later clicks
     * then reuse it.
     */
    public List<XLVideoPlayInfo> resolutionList = new ArrayList<>();
    public ResolutionPopup resolutionPopup;
    public TextView resolutionView;

    public ResolutionController(PlayerControllerManager playerControlManager, VodPlayerView vodPlayerView) {
        super(playerControlManager, vodPlayerView);
        // The player view must contain R.id.resolution_tv, and it is cast to TextView.
        resolutionView = (TextView) playerView.findViewById(
                R.id.resolution_tv);
        resolutionView.setOnClickListener(this);
    }

    @Override
    public void setDataSource2(XLPlayerDataSource dataSource) {
        super.setDataSource2(dataSource);
        boolean showButton;
        if (getActivity() instanceof VodPlayerActivityNew) {
            String from = ((VodPlayerActivityNew) getActivity()).from;
            int sourceType = ((VodPlayerActivityNew) getActivity()).sourceType;

            // && binds tighter than ||, so this reads as online || (play_history && type 3). For
            // example, play_history with source type 2 hides the button.
            if (TextUtils.equals(from, "online") || (TextUtils.equals(from, "play_history")) && sourceType == 3) {
                showButton = true;
            }else{
                showButton = false;
            }
        }else{
            showButton = false;
        }

        if (showButton) {
            ViewUtils.setViewVisibility(resolutionView, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(resolutionView, View.GONE);
        }
    }

    public String getResolutionText() {
        return resolutionView != null ? this.resolutionView.getText().toString() : "";
    }

    public ResolutionPopup getResolutionPopup() {
        // Created on first use and then reused; a chosen resolution is passed to
        // ResolutionSelectListener.
        if (resolutionPopup == null) {
            resolutionPopup = new ResolutionPopup(this.playerView.getContext());
            resolutionPopup.setOnResolutionSelected(new ResolutionSelectListener(this));
        }
        return resolutionPopup;
    }

    @Override
    public void onClick(View v) {
        if (resolutionView == v) {
            if (playerView != null) {
                playerView.hideControls(true, true);
            }
            AppLogger.INSTANCE.d("ResolutionController", "");
            // With no entries and no data-source resolution there is nothing to offer, so only the
            // controls get hidden.
            if (TextUtils.isEmpty(dataSource.getResolution()) && resolutionList.size() == 0) {
                return;
            }
            ResolutionPopup popup = getResolutionPopup();
            popup.setWidthRes(R.dimen.dp290);
            // A non-empty list takes priority over the data source's single resolution.
            if (resolutionList.size() > 0) {
                popup.setResolutions(resolutionList);
                popup.showAdaptive(this.playerView.getRootView());
            } else if (!TextUtils.isEmpty(dataSource.getResolution())) {
                XLVideoPlayInfo info = new XLVideoPlayInfo();
                info.resolutionFormat = dataSource.getResolution();
                info.setVideoUrl(getController().getPlayUrl());
                // Once stored, this entry makes later clicks take the first branch.
                resolutionList.add(info);
                popup.setResolutions(resolutionList);
                popup.showAdaptive(this.playerView.getRootView());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Any open popup is closed on a configuration change; clicking the button opens it again.
        if (this.resolutionPopup != null && this.resolutionPopup.isShowing()) {
            this.resolutionPopup.dismiss();
        }
    }
}
