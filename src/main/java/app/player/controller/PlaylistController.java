/*
 * Drives the player's video-selection playlist popup. When a data source is set, it loads the
 * sibling entries in one of two ways. Drive or remote sources go through a playable-file query
 * whose XFileTaskCallback names this controller as owner. Other sources go through a background
 * task-list load chain. setSelectVideoData then works out which entry is playing and fills the
 * popup adapter, resolving history records in the background when none are supplied. The playlist
 * button reports an event and opens the popup scrolled near the current item. A picked item
 * reaches setCurrentDataSource, which may query the drive file before playSelectedSource hands it
 * to the fragment's player controller.
 */
package app.player.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util2.NumberUtil;
import app.cytebex.EventReporter;
import app.download.info.TaskInfoAccessor;
import app.drive.ResultListenerAdapter;
import app.overlay.ActivityHelper;
import app.player.popup.SelectVideoPopup;
import app.player4.DataSourceCallback;
import app.resource2.NotchScreenUtil;
import app.task4.MainThreadTaskRunner;
import app.ui2.ToastHelper;
import app.util.AppLogger;
import app.util.ScreenUtil;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityFragment;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.selectvideo.SelectVideoAdapter;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XMedia;
import filestore.FileRecord;
import xpan.file.DriveManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistController extends BasePlayerController implements View.OnClickListener, DataSourceCallback{
    public static final String TAG = PlaylistController.class.getSimpleName();



    /**
     * Read only in the constructor, where it is passed to the popup, so changing it later does not
     * affect the popup already built.
     */
    public boolean showControls = false;

    /**
     * Remembers only sources whose play type is 3; other sources leave the previous value in
     * place.
     */
    public XLPlayerDataSource playingDataSource;
    @Override
    public void resumeFromSuspend() {
        suspended = false;
    }
    @Override
    public void setDataSource2(XLPlayerDataSource dataSource) {
        if(dataSource.getPlayType() == 3){
            playingDataSource = dataSource;
        }

        // The lookups below read this.dataSource rather than the argument, so they run after the
        // base call.
        super.setDataSource2(dataSource);

        if (dataSource.isXPanPlay() || dataSource.isRemoteDevicePlay()) {
            boolean isSecVideo;
            // Secret drive files skip the playlist query entirely, so the popup keeps whatever
            // list it already had.
            if (dataSource.getXFile() != null) {
                isSecVideo = dataSource.getXFile().isSecret();
            }else {
                isSecVideo = false;
            }
            if (!isSecVideo) {
                String space;
                String fileId;
                String extra;
                int source;
                space = this.dataSource.getFileSpace();
                fileId = this.dataSource.getFileId();
                extra = this.dataSource.getExtra();
                // A shared-space file with no extra tag queries with source 1. A private-space
                // file, or any file carrying an extra tag, uses source 2.
                if (!XFile.isPrivateSpace(space) && TextUtils.isEmpty(extra)) {
                    source = 1;
                } else {
                    source = 2;
                }
                // The callback carries this controller, the extra tag, the current data source and
                // a null completion function; PlaylistLoadCallback later reads those same fields
                // back.
                DriveManager.getRepository().queryPlayableFile(space, fileId, source, "", "", "SIZE_LARGE", extra,
                        new XFileTaskCallback(PlaylistController.this, extra, this.dataSource, null));
            }
        }else {
            TaskInfo taskInfo = dataSource.getTaskInfo();
            // load the task list in the background, then hand it to the callback
            MainThreadTaskRunner runner = MainThreadTaskRunner.of(new TaskListLoadTask(this, taskInfo));
            runner.enqueue(new TaskListLoadCallback(this));
            runner.runNext(null);
        }
    }


    @Override
    public void setPlayMode(int mode) {
        // The popup is dismissed so it is not left laid out for the previous screen type.
        this.playMode = mode;
        AppLogger.logTarget.debug(TAG, "onSetPlayerScreenType : " + mode);
        dismissPlaylist();
    }

    private void dismissPlaylist() {
        if (playlistPopup != null && playlistPopup.isShowing()) {
            playlistPopup.dismiss();
        }
    }

    /**
     * Advances the adapter selection by one and wraps to the start. With 5 items and item 4
     * selected, 5 >= 5 gives 0. A selection of -1, which setSelectVideoData leaves when nothing
     * matches, also plays item 0. Does nothing while the popup or its adapter is absent.
     */
    public void playNextVideo() {
        SelectVideoAdapter adapter = null;
        if (playlistPopup != null) {
            adapter = playlistPopup.adapter;
        }
        if (adapter != null) {
            int position = adapter.selectedPosition + 1;
            if (position >= adapter.dataList.size()) {
                position = 0;
            }
            adapter.playItem(position);
        }
    }

    /**
     * Replaces the adapter's list and history map; nothing changes when there is no popup adapter.
     */
    public final void updateVideoList(List<XLPlayerDataSource> dataSources , List<FileRecord> fileRecords) {
        HashMap<String, FileRecord> hashMap = null;
        // History records are keyed by name. Null entries are skipped, a later record with the
        // same name replaces an earlier one, and an empty or null list leaves the map null.
        if (fileRecords != null && fileRecords.size() > 0) {
            hashMap = new HashMap<>(fileRecords.size());
            for (FileRecord record : fileRecords) {
                if (record != null) {
                    hashMap.put(record.name, record);
                }
            }
        }

        SelectVideoAdapter adapter = null;
        if (playlistPopup != null) {
            adapter = playlistPopup.adapter;
        }

        if (adapter != null) {
            adapter.historyRecords = hashMap;
        }

        if (adapter != null) {
            // The clear is announced before the insert so the RecyclerView never sees the old rows
            // mixed with the new range.
            if (!NumberUtil.isNullOrEmpty(adapter.dataList)) {
                adapter.dataList.clear();
                adapter.notifyDataSetChanged();
            }
            if (dataSources != null) {
                if (adapter.dataList == null) {
                    adapter.dataList = new ArrayList<>();
                }
                adapter.dataList.addAll(dataSources);
                // After the clear the insert range starts at 0. Adding 7 sources notifies
                // positions 0 to 6.
                adapter.notifyItemRangeInserted(adapter.dataList.size() - dataSources.size() , dataSources.size());

                // The constructor makes this controller the adapter's playListener, and its
                // updateDataSources is empty, so this forward only has effect if the listener was
                // replaced.
                DataSourceCallback callback = adapter.playListener;
                if(callback != null){
                    callback.updateDataSources(dataSources);
                }
            }
        }
    }

    public interface PlaylistListener {}
    /**
     * Cleared by onShow. playSelectedSource casts it to
     * VodPlayerActivityFragment.SelectVideoListener, so any value set here must be of that type.
     */
    public PlaylistListener listener = null;
    /**
     * When set, getContext returns it in place of the base class context.
     */
    public Context context = null;

    /**
     * Does nothing while listener is null. Otherwise it tags the source with where the reset came
     * from and stores the show-controls flag on it. It then makes the source the fragment's
     * playDataSource before the player controller resets its UI, takes the source and starts
     * playing.
     */
    public void playSelectedSource(XLPlayerDataSource dataSource, String selectVideo, boolean isMobilConfirmed) {
        if (this.listener != null) {
            dataSource.putUserData("KEY_SELECTVIDEO_RESET_FROM", selectVideo);
            dataSource.setShowControlsAfterPrepared(isMobilConfirmed);
            VodPlayerActivityFragment.SelectVideoListener controller = (VodPlayerActivityFragment.SelectVideoListener) this.listener;

            PlayerControllerManager manager = controller.fragment.controllerManager;
            if (manager != null) {
                VodPlayerController playerController = manager.getController();
                VodPlayerActivityFragment fragment2 = controller.fragment;

                if (playerController != null) {
                    fragment2.playDataSource = dataSource;
                    playerController.resetWithUi();
                    playerController.setDataSource(dataSource);
                    playerController.handlePlay();
                }
            }
        }
    }

    /**
     * Finds which candidate matches the current source, stores that position as the adapter
     * selection and then fills the list. An empty list returns at once, leaving both selection and
     * list untouched.
     */
    public void setSelectVideoData(List<XLPlayerDataSource> dataSources, List<FileRecord> fileRecords) {
        int index = -1;
        if (dataSources.size() <= 0) {
            return;
        }

        // The match is only looked for when a current source and a popup exist; otherwise the
        // selection is left as it was.
        if (!dataSources.isEmpty() && this.dataSource != null && playlistPopup != null) {
            long tId = -1L;
            String originUrl = "";
            if (this.dataSource != null) {
                TaskInfo taskInfo = this.dataSource.getTaskInfo();
                TaskInfoAccessor accessor = this.dataSource.getSubTaskInfoIntf();
                if (taskInfo != null) {
                    // The current source is keyed by a number. A group task uses the sub index
                    // when a sub-task accessor exists, and the source's task id otherwise. A plain
                    // task uses its own task id, and a source with no task info uses the source's
                    // task id.
                    if (taskInfo.isGroupTask()) {
                        if(accessor != null) {
                            tId = accessor.getSubIndex();
                        }else {
                            tId = this.dataSource.getTaskId();
                        }
                    }else {
                        tId = taskInfo.getTaskId();
                    }
                }else {
                    tId = this.dataSource.getTaskId();
                }

                if (this.dataSource.getPlayUrl() != null) {
                    originUrl = this.dataSource.getPlayUrl();
                }
            }

            for (int i = 0; i < dataSources.size(); i++) {
                XLPlayerDataSource dataSource = dataSources.get(i);

                if(dataSource != null){
                    // The first candidate matching by the rule for its kind wins. Drive and remote
                    // sources match on file id. Sources with neither task nor sub-task info match
                    // on play URL, and only when their play type is 3 or 0.
                    if (dataSource.isXPanPlay() || dataSource.isRemoteDevicePlay()) {
                        if (this.dataSource != null && this.dataSource.getFileId() != null && this.dataSource.getFileId().equals(dataSource.getFileId())) {
                            index = i;
                            break;
                        }
                    } else if (dataSource.getSubTaskInfo() == null && dataSource.getTaskInfo() == null) {
                        if ((dataSource.getPlayType() == 3 || dataSource.getPlayType() == 0) && originUrl.equals(dataSource.getPlayUrl())) {
                            index = i;
                            break;
                        }
                    } else {
                        // A candidate with a sub-task must belong to the same task id and carry an
                        // equal sub-task info. A candidate with only a task is keyed the same way
                        // as the current source and compared with it.
                        if (dataSource.getSubTaskInfo() != null) {
                            if (tId == dataSource.getTaskInfo().getTaskId()) {
                                BTSubTaskInfo taskInfo2 = null;
                                if (this.dataSource != null) {
                                    taskInfo2 = this.dataSource.getSubTaskInfo();
                                }
                                if (taskInfo2 != null && taskInfo2.equals(dataSource.getSubTaskInfo())) {
                                    index = i;
                                    break;
                                }
                            }
                        } else if (dataSource.getTaskInfo() != null) {
                            TaskInfo taskInfo3 = dataSource.getTaskInfo();
                            TaskInfoAccessor accessor2 = dataSource.getSubTaskInfoIntf();

                            long subIndex = 0;
                            if (taskInfo3.isGroupTask()) {
                                if(accessor2 != null) {
                                    subIndex = accessor2.getSubIndex();
                                }else {
                                    subIndex = taskInfo3.getTaskId();
                                }
                            } else {
                                subIndex = taskInfo3.getTaskId();
                            }
                            if (tId == subIndex) {
                                index = i;
                                break;
                            }
                        }
                    }
                }

            }
            SelectVideoAdapter selectVideoAdapter = playlistPopup.adapter;
            if (selectVideoAdapter != null) {
                // Stays -1 when no candidate matched, which leaves no row selected.
                selectVideoAdapter.selectedPosition = index;
            }
        }

        // With no history records given, a SourceResolveTask is run on the background pool. A
        // non-null list, even an empty one, fills the adapter right away.
        if (fileRecords == null) {
            SourceResolveTask task = new SourceResolveTask(this, dataSources);
            XLThreadPool.backgroundExecutor.execute(task);
        }else {
            updateVideoList(dataSources , fileRecords);
        }

        int size = dataSources.size();

        if (index != -1) {
            int position = index + 1;
            if (position >= size) {
                position = 0;
            }
        }

    }

    @Override
    public void setCurrentDataSource(@Nullable XLPlayerDataSource source) {
        dismissPlaylist();
        if (source == null) {
            return;
        }
        // Sources without a file id play as they are. Drive sources are first re-queried so the
        // play URL and media come from fresh file details.
        if (TextUtils.isEmpty(source.getFileId())) {
            playSelectedSource(source, "selectVideo", true);
            return;
        }
        // A null space is sent as an empty string.
        String space = source.getFileSpace() == null ? "" : source.getFileSpace();
        DriveManager.getRepository().queryFile(space, source.getFileId(), 1, "PLAY", "", new ResultListenerAdapter() {
            @Override
            public boolean onResult(int what, Object data, int ret, String errMsg, Object param) {
                String requestTag = (String) data;
                XFile xFile = (XFile) param;
                // Only a result code of 0 leads to playback. Code -6 is dropped silently, and
                // every other failure is only logged.
                if (ret == 0) {
                    playDataSource(source, xFile);
                } else if (ret != -6) {
                    AppLogger.logError(TAG, "onChanged, ret : " + ret);
                }
                return true;
            }
        });
    }

    /**
     * Handles three cases. A missing file shows a toast. A sensitive file with a local copy plays
     * with its play URL cleared and the media id set to "-1". A non-sensitive file plays from its
     * primary media link. Each playing path marks the source to reset the screen type and confirms
     * the mobile prompt.
     */
    private void playDataSource(XLPlayerDataSource xLPlayerDataSource, XFile xFile) {
        if (xFile == null) {
            ToastHelper.showLongToast("播放异常，请稍后重试");
        }else if (xFile.isSensitive() && XLPlayerDataSource.hasLocalFile(xFile)) {
            xLPlayerDataSource.setPlayUrl("", "-1", "", "");
            xLPlayerDataSource.setXFile(xFile);
            xLPlayerDataSource.setNeedSetPlayerScreenType(true);
            playSelectedSource(xLPlayerDataSource, "selectVideo", true);
        }else if (!xFile.isSensitive()) {
            XMedia media = xFile.getPrimaryMedia();
            // Playback needs a primary media with both an id and a content link; otherwise only an
            // error is logged.
            if (media != null && !TextUtils.isEmpty(media.getId()) && !TextUtils.isEmpty(media.getContentLink())) {
                AppLogger.logTarget.debug(TAG, "onChanged, mediaId : " + media.getId());
                XFile xFile2 = xLPlayerDataSource.getXFile();
                // The thumbnail already on the source is kept when the fresh file lacks one.
                if (xFile2 != null && !TextUtils.isEmpty(xFile2.getThumbnailLink()) && TextUtils.isEmpty(xFile.getThumbnailLink())) {
                    xFile.setThumbnailLink(xFile2.getThumbnailLink());
                }
                xLPlayerDataSource.setPlayUrl(media.getContentLink(), media.getId(), media.getCategory(), media.getDisplayDefinition());
                xLPlayerDataSource.setXFile(xFile);
                xLPlayerDataSource.setNeedSetPlayerScreenType(true);
                playSelectedSource(xLPlayerDataSource, "selectVideo", true);
                return;
            }
            AppLogger.logError(TAG, "onChanged, error : media or mediaId or ContentLink is empty");
        }else {
            // Sensitive files without a local copy are refused. The audit message is shown only
            // when it is non-empty.
            AppLogger.logError(TAG, "onChanged, error :  forbidden resource");
            String e = xFile.getAudit().getMessage();
            if(!TextUtils.isEmpty(e)){
                ToastHelper.showLongToast(e);
            }
        }

    }

    public PlaylistController(PlayerControllerManager controllerManager, VodPlayerView playerView, Context context, boolean showControls) {
        super(controllerManager, playerView);

        this.showControls = showControls;

        // The playlist button in the player view opens the popup through onClick.
        View selectEpView = playerView.findViewById(R.id.playlist_iv);
        selectEpView.setOnClickListener(this);

        playlistPopup = new SelectVideoPopup(getActivity(), getController(), this.showControls);
        if (playlistPopup.adapter != null) {
            // Adapter selections and list updates come back to this controller as its
            // DataSourceCallback.
            playlistPopup.adapter.playListener = this;
        }
        playlistPopup.menuListener = new MenuListener(this);

    }

    @Override
    public Context getContext() {
        if (this.context != null) {
            return this.context;
        }
        return super.getContext();
    }

    @Override
    public void onShow() {
        // After this, playSelectedSource ignores every selection until listener is assigned again.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the playlist button is handled. It hides the controls, reports a "video_list" event
        // and then opens the popup, or shows a toast when the adapter has no items.
        if (v.getId() == R.id.playlist_iv) {
            if (playerView != null) {
                playerView.hideControls(true, true);
            }
            HashMap<String, String> hashMap = new HashMap<>();
            boolean isMute = playerView.getPlayerTopViewGroup().isMuted();
            hashMap.put("url", dataSource.getPlayUrl());
            hashMap.put("if_mute", isMute ? "1" : "0");
            hashMap.put("video_list", "1");
            hashMap.put("if_full_screen", "1");
            hashMap.put("video_sharpness", getUiHost().getResolutionText());
            // Play type 0 is reported as a local file of type "local"; every other play type is
            // reported as "web".
            hashMap.put("if_local_file", dataSource.getPlayType() == 0 ? "1" : "0");
            hashMap.put("type", dataSource.getPlayType() == 0 ? "local" : "web");
            int subCount = getController().getSubtitleCount();
            hashMap.put("if_have_subtitle", subCount + "");

            // The file name comes from the web URL when one can be derived, and falls back to the
            // source title.
            String name = DownloadTaskUtils.getDisplayNameByUrl(dataSource.getWebUrl());
            if (!TextUtils.isEmpty(name)) {
                hashMap.put("file_name", name);
            } else {
                hashMap.put("file_name", dataSource.getTitle());
            }
            EventReporter.report(hashMap, "video_list");
            View anchorView = playerView;
            int adapterSize = 0;
            if (playlistPopup != null) {
                SelectVideoAdapter adapter = playlistPopup.adapter;
                if(adapter != null){
                    adapterSize = adapter.getItemCount();
                }
                if (adapterSize == 0) {
                    ToastHelper.showToast("选集获取失败");
                } else {
                    playlistPopup.showAt(anchorView);

                    SelectVideoPopup popup = playlistPopup;
                    boolean isLanding = ScreenUtil.isLandscape(ActivityHelper.getActivity((getContext())));

                    if(getController() != null && getController().dataSource != null ) {
                        getController().dataSource.getPlayType();
                    }

                    // The scroll target is one row above the current item so the previous entry
                    // stays visible. A selection of 5 scrolls to 4, while a selection of 0 or -1
                    // gives a negative index and scrolls to the top.
                    int index = popup.adapter.selectedPosition - 1;
                    // The scroller and layout manager are created lazily on first open and reused
                    // afterwards.
                    if (popup.smoothScroller == null) {

                        popup.smoothScroller = popup.new ItemSmoothScroller(popup.context);
                    }
                    if (popup.layoutManager == null) {
                        popup.layoutManager = (LinearLayoutManager) popup.recyclerView.getLayoutManager();

                    }
                    if (index < 0) {
                        popup.recyclerView.scrollToPosition(0);
                    } else {
                        // The instant jump puts the target near view before the smooth scroll
                        // settles it exactly.
                        popup.recyclerView.scrollToPosition(index);
                        if (popup.smoothScroller != null && popup.layoutManager != null) {
                            popup.smoothScroller.setTargetPosition(index);
                            popup.layoutManager.startSmoothScroll(popup.smoothScroller);
                        }
                    }
                    // The popup opens at the right edge in landscape and at the bottom in
                    // portrait, with no offset.
                    int gravity = isLanding ? Gravity.RIGHT : Gravity.BOTTOM;
                    int x = 0;
                    int y = 0;
                    popup.showAtLocation(anchorView, gravity, x, y);
                    Context context = anchorView.getContext();
                    // In portrait with an Activity context, immersive mode is reapplied after
                    // showing: sticky immersive on notched screens, an immersive status bar
                    // otherwise.
                    if (!isLanding && context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (NotchScreenUtil.hasNotch(popup.context)) {
                            NotchScreenUtil.setStickyImmersive(activity);
                        } else {
                            NotchScreenUtil.setImmersiveStatusBar(activity);
                        }
                    }
                    // The header shows the item count formatted into the playlist string.
                    String title = String.format(popup.getContentView().getContext().getString(R.string.playlist), popup.adapter.getItemCount());
                    popup.countText.setText(title);
                }
            }
        }
    }

    @Override
    public void suspend() {
        // Sets the flag and closes the popup; resumeFromSuspend only clears the flag.
        suspended = true;
        dismissPlaylist();
    }

    @Override
    public void onScreenModeChanged(boolean isFull, boolean needImmersive) {}

    /**
     * Built once in the constructor and never replaced, so the null checks elsewhere only guard
     * the adapter and view fields reached through it.
     */
    public SelectVideoPopup playlistPopup;

    @Override
    public void updateDataSources(List<XLPlayerDataSource> dataSources) {}
}
