package app.listener;

import android.text.TextUtils;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;

import app.player.controller.ResolutionController;
import app.player.controller.VodPlayerController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The resolution popup's choice: the resolution button shows it, and the source plays on from the
 * chosen rendition's URL (the controller takes the same file under a new URL as a resolution
 * switch and keeps its report session).
 */
public class ResolutionSelectListener implements Function1<XLVideoPlayInfo, Unit> {
    private final ResolutionController controller;

    public ResolutionSelectListener(ResolutionController controller) {
        this.controller = controller;
    }

    @Override
    public Unit invoke(XLVideoPlayInfo info) {
        if (info == null) {
            return Unit.INSTANCE;
        }
        if (controller.resolutionView != null) {
            controller.resolutionView.setText(info.resolutionFormat);
        }
        XLPlayerDataSource source = controller.dataSource;
        VodPlayerController playerController = controller.getController();
        if (source != null && playerController != null && !TextUtils.isEmpty(info.getVideoUrl())) {
            source.setPlayUrl(info.getVideoUrl());
            source.setResolution(info.resolutionFormat);
            playerController.setDataSource(source);
        }
        return Unit.INSTANCE;
    }
}
