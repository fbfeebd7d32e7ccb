/*
 * Binds a list of playable sources to the rows of a video-selection popup and switches playback
 * when one is picked. onBindViewHolder fills each row's title, cover, size or last-access text and
 * duration, choosing among them by whether the source has a download task, a cloud file or only
 * URLs, and highlights the row at selectedPosition. playItem closes the popup and passes the
 * chosen source to playListener. For cloud-drive sources it first fetches the file from the drive
 * repository and switches only if the reply passes the play-link and audit checks. The caller must
 * fill dataList, and may set playListener and historyRecords, before rows are bound.
 */
package com.wellenix.downloadproviderplayer.ui.selectvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import audit.AppealClickListener;
import audit.CleanUpClickListener;
import app.resource2.BitmapLoaderKt;
import app.drive.ResultListenerAdapter;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.service.XToast;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XMedia;
import com.ralvoro.ads.AdScene;
import app.player.controller.VodPlayerController;
import xpan.file.DriveManager;
import xpan.file.FileHelper;

import filestore.FileRecord;

import file.restore.SizeTimeFormatter;
import core.ImageLoader;
import app.util.AppLogger;
import app.cytebex.FileOpener;
import app.cytebex.ServiceHolder;
import app.player4.DataSourceCallback;
import playlist.ItemClickListener;
import playlist.ItemViewHolder;
import app.player.popup.SelectVideoPopup;
import resolution.ResolutionChangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import util.date.DateUtils2;

import app.ui2.ToastHelper;

public class SelectVideoAdapter extends RecyclerView.Adapter {
    /**
     * Adapter positions index straight into this list, so the order here is the order of rows.
     */
    public List<XLPlayerDataSource> dataList = new ArrayList<>();
    public Context context;
    /**
     * Built with the default locale; used only for the last-access text of plain URL sources.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public SelectVideoPopup popupWindow;
    /**
     * Used in the -6 reply of playItem to pause playback and to read its suspended flag.
     */
    public VodPlayerController controller;
    /**
     * 标记被选中id
     */
    public int selectedPosition = 0;
    /**
     * 已绑定过的条目标题
     */
    public static List<String> playedTitles = new ArrayList<>();
    /**
     * When null, selection still moves and rows redraw, but nothing is told to play.
     */
    public DataSourceCallback playListener;
    /**
     * 播放历史记录
     */
    public Map<String, FileRecord> historyRecords;

    /**
     * The popup is kept so playItem can dismiss it; isTv is not stored.
     */
    public SelectVideoAdapter(Context context, SelectVideoPopup popupWindow
            , VodPlayerController controller, boolean isTv) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.controller = controller;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloadvod_player_select_video_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        //加载封面图
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // A null entry binds nothing, so a recycled row keeps whatever the previous item put in
        // it.
        XLPlayerDataSource playerDataSource = dataList.get(position);
        if (playerDataSource != null) {

            // Sources with a download task take their cover from the task; all other sources go to
            // the cloud-file or URL branches below.
            if (playerDataSource.getTaskInfo() != null) {

                TaskInfo info = playerDataSource.getTaskInfo();

                // BT sub-task rows only get the prefixed title; no cover is loaded for them here.
                if (playerDataSource.getSubTaskInfo() != null) {

                    int subTaskStatus = playerDataSource.getSubTaskInfo().mTaskStatus;

                    String title;
                    if (info != null) {
                        title = "[BT任务]" + playerDataSource.getTitle();
                        viewHolder.titleView.setText(title);
                    }

                } else {

                    if (info != null) {

                        int taskStatus = info.getTaskStatus();
                        viewHolder.titleView.setText(playerDataSource.getTitle());

                        if (!TextUtils.isEmpty(info.mIconUrl)) {

                            ImageLoader.with(viewHolder.coverView.getContext()).load(info.mIconUrl).
                                    error(R.drawable.player_default_cover).
                                    placeholder(R.drawable.player_default_cover).
                                    into(viewHolder.coverView);
                        } else {

                            //根据播放地址获取分辨率
                            String localPath = !TextUtils.isEmpty(info.getLocalFileName()) ? info.getLocalFileName() : info.getUrl();
                            // With no icon URL, the cover is loaded from the local file name or,
                            // if that is empty, the task URL, and the result is handed to
                            // ResolutionChangeListener for this holder.
                            BitmapLoaderKt.loadBitmap(localPath, new ResolutionChangeListener(viewHolder));

                        }
                    }
                }
            } else {


                if (playerDataSource.getXFile() != null) {

                    FileHelper.isLocallyAvailable(playerDataSource.getXFile());
                    viewHolder.titleView.setText(playerDataSource.getTitle());


                    //更新图标
                    viewHolder.coverView.setImageResource(R.drawable.player_default_cover);

                    // The default cover is set first so a recycled row does not show the previous
                    // item's image while the thumbnail loads.
                    ImageLoader.with(viewHolder.coverView)
                            .load(playerDataSource.getXFile().getThumbnailLink())
                            .placeholder(R.drawable.player_default_cover)
                            .into(viewHolder.coverView);

                } else {


                    viewHolder.titleView.setText(playerDataSource.getTitle());

                    if (!TextUtils.isEmpty(playerDataSource.getCoverUrl())) {

                        ImageLoader.with(viewHolder.coverView).load(playerDataSource.getCoverUrl())
                                .placeholder(R.drawable.player_default_cover)
                                .error(R.drawable.player_default_cover)
                                .into(viewHolder.coverView);

                    } else {
                        // With no cover URL, the image is taken from the play URL itself.
                        BitmapLoaderKt.loadBitmap(playerDataSource.getPlayUrl(), new ResolutionChangeListener(viewHolder));
                    }
                }
            }

            // Key into historyRecords: fileId if set, else local file name, else play URL; e.g.
            // empty fileId and local name "a.mp4" gives key "a.mp4".
            String filePath;
            if (!TextUtils.isEmpty(playerDataSource.getFileId())) {
                filePath = playerDataSource.getFileId();
            } else {
                filePath = playerDataSource.getLocalFileName();

                if (TextUtils.isEmpty(filePath)) {
                    filePath = playerDataSource.getPlayUrl();
                }
            }

            FileRecord record = null;
            // A null map, null key or missing entry leaves record null, which gives an empty
            // description below.
            if (historyRecords != null && filePath != null && historyRecords.get(filePath) != null) {
                record = historyRecords.get(filePath);
            }


            // Only sources with no task, no sub-task and no cloud file show last-access time; all
            // others show size.
            if (playerDataSource.getTaskInfo() == null && playerDataSource.getSubTaskInfoIntf() == null && playerDataSource.getXFile() == null) {
                String desc;
                if (record != null) {
                    desc = String.format("访问时间:%s", dateFormat.format(new Date(record.lastPlayTimestamp)));
                } else {
                    desc = "";
                }
                viewHolder.sizeView.setText(desc);
            } else {
                // Cloud file size wins over the source's own size; 0 or a negative value shows the
                // unknown-size string instead of a formatted number.
                long realSize = playerDataSource.getXFile() != null ? playerDataSource.getXFile().getSize() : playerDataSource.getFileSize();
                String taskSize = realSize <= 0 ? context.getResources().getString(R.string.download_item_task_unknown_filesize) : SizeTimeFormatter.formatSize(realSize, 1);
                StringBuilder stringBuilder = new StringBuilder(taskSize);
                viewHolder.sizeView.setText(stringBuilder.toString());
            }


            String duration = DateUtils2.formatDuration(playerDataSource.getVideoDuration());
            viewHolder.durationView.setText(duration);

            // The listener gets this adapter and the bound position.
            viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, position));

            // Both states are set explicitly because holders are reused.
            if (selectedPosition == position) {
                viewHolder.setSelectedState(true);
            } else {
                viewHolder.setSelectedState(false);
            }
            String slideTitle = playerDataSource.getTitle();
            playerDataSource.getPlayType();
            // The list is static, so titles gather across every adapter instance and each distinct
            // title is stored once.
            if (!playedTitles.contains(slideTitle)) {
                playedTitles.add(slideTitle);
            }
        }

    }


    /**
     * A position at or past the list end is ignored; a negative one makes dataList.get throw.
     */
    public final void playItem(int position) {
        if (position < dataList.size()) {
            //关闭播放列表
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            XLPlayerDataSource playerDataSource = dataList.get(position);

            // The old selection is kept so both the old and new rows can be redrawn after
            // selectedPosition changes.
            int temp = selectedPosition;
            // Only sources with a file id that are marked for cloud playback take the asynchronous
            // path; all others switch at once.
            if (!TextUtils.isEmpty(playerDataSource.getFileId()) && playerDataSource.isXPanPlay()) {

                String fileId = playerDataSource.getFileId();
                String selSpaceId = "";
                // A null space id is sent as an empty string.
                if (playerDataSource.getFileSpace() != null) {
                    selSpaceId = playerDataSource.getFileSpace();
                }
                String extensionString = playerDataSource.getExtra();
                // The fetch is asynchronous, so selection and playback change only inside the
                // callback, never on return from playItem.
                DriveManager.getRepository().getFile(selSpaceId, fileId, 2, "PLAY", "", "SIZE_LARGE", extensionString, new ResultListenerAdapter<String, XFile>() {
                    @Override
                    public boolean onXPanOpDone(int op, String requestId, int ret, String msg, XFile file) {
                        AppLogger.INSTANCE.debug("SelectVideoAdapter", "playItem, onXPanOpDone, ret : " + ret);
                        // ret 0 means the file came back; it still needs a content link to be
                        // playable.
                        if (ret == 0) {
                            XMedia media = file.getMedia();
                            if (media != null && !TextUtils.isEmpty(media.getContentLink())) {
                                boolean hasLocalFile = XLPlayerDataSource.hasLocalFile(file);
                                file.checkAuditStatus();
                                // The audit gate applies only when there is no local copy; a
                                // blocked file with no audit object is dropped without a message.
                                if (!hasLocalFile && file.isAuditBlocked()) {
                                    if (file.getAudit() == null) {
                                        return false;
                                    }
                                    if (!file.isAuditBlocked()) {
                                        ToastHelper.showToast(file.getAudit().getTitle());
                                        return false;
                                    }
                                    // An invalid-resource status gets a dialog with a clean-up
                                    // button; every other blocked status gets an appeal button.
                                    if ("STATUS_INVALID_RESOURCE".equals(file.getAudit().getStatus())) {
                                        XToast.builder(context).html().title(file.getAudit().getTitle()).desc(file.getAuditMessage())
                                                .button("去清理").show(new CleanUpClickListener());
                                        return false;
                                    }
                                    XToast.builder(context).html().title(file.getAudit().getTitle()).desc(file.getAuditMessage())
                                            .button("去申诉").show(new AppealClickListener());
                                    return false;
                                }
                                // The same switch as the non-cloud path, but without the ad.
                                selectedPosition = position;
                                if (playListener != null) {
                                    playListener.setCurrentDataSource(playerDataSource);
                                }
                                notifyItemChanged(temp);
                                notifyItemChanged(position);
                            } else {
                                ToastHelper.showToast(context.getString(R.string.xfile_no_play_url_toast));
                                AppLogger.log("SelectVideoAdapter", "playItem, 没有播放链接，无法播放, xFile : " + file);
                            }
                        } else if (ret == -6) {
                            if (controller != null) {
                                controller.pauseWithUi();
                            }
                            FileOpener opener = ServiceHolder.fileOpener;
                            if (opener != null) {
                                // The third argument is true when there is no controller or it is
                                // not suspended; ResultCallback receives this listener and does
                                // nothing with it.
                                opener.open(context, playerDataSource.getXFile(), controller == null || !controller.suspended, new ResultCallback(this));
                            }
                        } else {
                            // Any other code is only logged, and the selection stays where it was.
                            AppLogger.log("SelectVideoAdapter", "playItem, ret : " + ret);
                        }
                        return true;
                    }
                });
            } else {
                AppLogger.INSTANCE.debug("SelectVideoAdapter", "不是云盘，直接播放");
                selectedPosition = position;
                if (playListener != null) {
                    playListener.setCurrentDataSource(playerDataSource);
                }
                // The context must be an Activity here, or the cast throws before the rows are
                // redrawn.
                AdManager.getInstance().showAd((Activity) context, AdScene.PLAY_LIST);

                notifyItemChanged(temp);
                notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against dataList having been set to null, in which case the list shows no rows.
        return dataList != null ? dataList.size() : 0;
    }
}
