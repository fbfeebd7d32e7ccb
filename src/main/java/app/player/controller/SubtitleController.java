/*
 * Ties the subtitle button, its popup and the player together. Once a player is attached, it asks
 * the history service about the playing web URL. The answer reads the stored subtitle list from
 * the Room database and posts it, along with the history's subtitle, to the main thread. When the
 * popup later calls invoke with a choice, the choice is pushed into player options. If the player
 * accepts it, the button is restyled and the subtitle URI and playback status are saved. A click
 * on the button reports an analytics event and then opens the popup or shows a toast.
 */
package app.player.controller;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.mobile.room.AppDataBase;
import com.wellenix.service.IHistory;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import app.playcomplete.SubtitlePopup;
import app.player2.PlayerControl;
import app.player4.PlayerEventAdapter;
import app.cytebex.EventReporter;
import app.cytebex.ServiceHolder;
import app.preload.config.BundleFactory;
import app.preload.config.TaskRunnable;
import app.util.AppLogger;
import app.util2.MainHandler;
import app.ui2.ToastHelper;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the subtitle button and popup. As the popup's three-argument loader it takes (path, index,
 * subtitles) and returns the player's result code.
 */
public class SubtitleController extends BasePlayerController implements View.OnClickListener, Function3 {
    public TextView subtitleView;
    public SubtitlePopup subtitleMenu;
    /**
     * Registered with the controller in the constructor and removed again in onShow.
     */
    public PlayerEventAdapter subtitleCallback = new PlayerEventAdapter() {
        @Override
        public void onStop(PlayerControl mp) {
            AppLogger.target.debug("SubtitleController", "onPrepared");
        }
    };

    /**
     * The popup gets this object as its loader before the button's click listener is set, so
     * invoke can be called from any choice the popup makes.
     */
    public SubtitleController(PlayerControllerManager playerControllerManager, VodPlayerView playerView) {
        super(playerControllerManager, playerView);
        subtitleMenu = new SubtitlePopup(getContext());
        subtitleMenu.setSubtitleLoader(this);
        subtitleMenu.setPlayerController(getController());
        subtitleView = this.playerView.findViewById(R.id.subtitle_tv);
        subtitleView.setOnClickListener(this);
        VodPlayerController controller = getController();
        if (controller != null) {
            controller.addPlayerEventListener(subtitleCallback);
        }
    }

    @Override
    public void setDataSource2(XLPlayerDataSource source) {
        super.setDataSource2(source);
    }

    /**
     * There are three looks. An unselected button gets white_400 text on the no-subtitle
     * background. A selected button with a subtitle gets black text on the white rounded
     * background. A selected button without one gets white text on the unselected background.
     */
    public final void updateSubtitleStyle(boolean subtitleSelect, boolean hasSubtitle) {
        if (subtitleSelect) {
            if (hasSubtitle) {
                subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                subtitleView.setBackgroundResource(R.drawable.solid_white_radius_6);
            } else {
                subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_1000));
                subtitleView.setBackgroundResource(R.drawable.unselect_subtitle_background);
            }
        } else {
            subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_400));
            subtitleView.setBackgroundResource(R.drawable.no_subtitle_background);
        }
    }

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        String subtitlePath = (String) o1;
        Integer index = (Integer) o2;
        XLSubtitles subtitles = (XLSubtitles) o3;
        // Without a player the result stays -1, so nothing is restyled or saved and -1 is
        // returned.
        int setResult = -1;
        PlayerControl player = getPlayer();
        if (player != null) {
            // The options are set in a fixed order, and only the 503 call's return value becomes
            // the result. A non-empty path sends the path, the popup's index and "1". An empty
            // path sends an empty string, index "0" and "0".
            if (!TextUtils.isEmpty(subtitlePath)) {
                // 加载字幕
                player.setOptionBoolean(506, "-1", false);
                setResult = player.setOptionBoolean(503, subtitlePath, true);
                player.setOptionBoolean(509, "" + index, false);
                player.setOptionBoolean(504, "1", true);
            } else {
                setResult = player.setOptionBoolean(503, "", false);
                player.setOptionBoolean(509, "" + 0, false);
                player.setOptionBoolean(504, "0", true);
            }
        }
        // A result of 0 is the only result that updates the style and status.
        if (setResult == 0) {
            // A uri of "none" or an empty uri counts as no subtitle. For example, uri "none" leads
            // to updateSubtitleStyle(true, false), which gives white text on the unselected
            // background.
            boolean hasSubtitle = !TextUtils.isEmpty(subtitles.uri) && !TextUtils.equals(subtitles.uri, "none");
            updateSubtitleStyle(true, hasSubtitle);
            final PlayerControl player1 = getPlayer();
            if (player1 != null) {
                // The chosen URI is stored on the data source before the file status is written,
                // so the status update sees the new subtitle.
                dataSource.setVideoSubtitle(subtitles.uri);
                int duration = player1.getDuration();
                int position = player1.getPosition();
                // The status records the current position, duration and video size taken from the
                // player at this moment.
                ServiceHolder.primaryDevice.updateFileStatus(dataSource, position
                        , duration, player1.getVideoWidth(), player1.getVideoHeight(), true);
            }
        }
        AppLogger.target.debug("SubtitleController", "invoke:localFilePath:" + subtitlePath + "  result:" + setResult);
        return setResult;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.subtitle_tv) {
            // 操作埋点
            HashMap<String, String> eventMap = new HashMap<>();
            boolean isMuted = playerView.getPlayerTopViewGroup().isMuted();
            // 是否静音状态
            eventMap.put("if_mute", isMuted ? "1" : "0");
            eventMap.put("video_list", "1");
            // 是否全屏状态
            eventMap.put("if_full_screen", "1");
            // 视频清晰度
            eventMap.put("video_sharpness", dataSource.getResolution());
            String videoType = "web";
            String url = "";
            // 判断检查本地是否存在
            List<TaskInfo> taskInfoList = DownloadTaskUtils.getTasksByStatus(8, dataSource.getWebUrl());
            // 判断本地是否已下载
            boolean alreadyDownload = false;
            for (TaskInfo taskInfo : taskInfoList) {
                if (TextUtils.equals(taskInfo.resolution, dataSource.getResolution())) {
                    alreadyDownload = true;
                    url = taskInfo.getLocalPlayUri();
                    break;
                }
            }
            // If the matching task's local URI is empty, the type stays "web" and the web URL is
            // reported, even though if_local_file is still "1".
            if (!TextUtils.isEmpty(url)) {
                eventMap.put("url", url);
                videoType = "local";
            } else {
                eventMap.put("url", dataSource.getWebUrl());
            }
            eventMap.put("type", videoType);
            // The display name found from the web URL is preferred, and the source title is used
            // only when that name is empty.
            String fileName = DownloadTaskUtils.getDisplayNameByUrl(dataSource.getWebUrl());
            if (!TextUtils.isEmpty(fileName)) {
                eventMap.put("file_name", fileName);
            } else {
                eventMap.put("file_name", dataSource.getTitle());
            }
            // 判断是否下载
            eventMap.put("if_local_file", alreadyDownload ? "1" : "0");
            eventMap.put("if_have_subtitle", subtitleMenu.hasSubtitles() ? "1" : "0");
            // 判断横屏竖屏状态
            final int ori = playerView.getPlayerTopViewGroup().getOrientation();
            if (ori == -1) {
                eventMap.put("rotate_type", "reaction");
            } else if (ori == 1) {
                eventMap.put("rotate_type", "fix_shu");
            } else {
                eventMap.put("rotate_type", "fix_hen");
            }
            EventReporter.report(eventMap, "subtitle_button");

            // The event is reported whether or not there are subtitles. The popup opens at dp400
            // width only when it has subtitles to show.
            if (subtitleMenu.hasSubtitles()) {
                subtitleMenu.setWidthRes(R.dimen.dp400);
                subtitleMenu.showAdaptive(playerView);
            } else {
                ToastHelper.showLongToast(getContext().getString(R.string.no_subtitle_hint));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a popup that is showing is dismissed; a null or hidden popup is left alone.
        if (subtitleMenu != null && subtitleMenu.isShowing()) {
            subtitleMenu.dismiss();
        }
    }

    @Override
    public void onShow() {
        VodPlayerController controller = getController();
        if (controller != null) {
            controller.stateListeners.remove(subtitleCallback);
        }
    }

    /**
     * 首帧渲染
     */
    @Override
    public void onPlayerAttached(PlayerControl player2) {
        AppLogger.target.debug("SubtitleController", "onFirstFrameRender");
        // With no data source there is no web URL to look up, so no history request is made.
        if (dataSource == null) {
            return;
        }
        // The history service is looked up by name each time a player attaches. The request
        // carries the "video" category and the source's web URL.
        IHistory history = (IHistory) XLServiceProvider.getDefault(getContext()).getService("history");
        Bundle request = BundleFactory.makeBundle("category", "video");
        request.putString("webUrl", dataSource.getWebUrl());
        history.query(request, new SubtitleLoadResult());
    }

    /** The history answer for the playing video; it posts the subtitles it finds to the main thread. */
    public class SubtitleLoadResult extends OpResult {
        /** The controller that asked; the posted task reads it. */
        public final SubtitleController this$0 = SubtitleController.this;

        @Override
        public void onResult(int code, String message, Bundle data) throws RemoteException {
            super.onResult(code, message, data);
            // The data source can be cleared before the answer arrives; if so, nothing is posted.
            if (dataSource == null) {
                return;
            }
            // Bundle.getString returns null when the answer has no "subtitle" key, so the posted
            // task may receive null here.
            String videoSubtitle = data.getString("subtitle");
            ArrayList<XLSubtitles> sl = null;
            if (dataSource != null) {
                // The subtitle list comes from the stored video wrapper for the same web URL. A
                // missing wrapper leaves the list null.
                XLVideoWrapper query = AppDataBase.instance.xplayerDao().getVideoWrapper(dataSource.getWebUrl());
                AppLogger.target.debug("SubtitleController", "onFirstFrameRender query == null:" + (query == null) + "  webUrl:" + dataSource.getWebUrl());
                if (query != null) sl = query.subtitles;
            }
            // A missing list becomes an empty one, so the posted task always receives a list.
            if (sl == null)
                sl = new ArrayList<>();
            // The task takes this result object so it can reach the controller through this$0 on
            // the main thread.
            MainHandler.post(new TaskRunnable(this, sl, videoSubtitle));
        }
    }
}
