/*
 * Binds one drive file row in the files list. onBind finds the row's views through findView, then
 * sets each from the XFile and the adapter: choice-mode margin and check state, highlight
 * background, cover image through Glide, display name, description, local badge and creation time.
 * Finally it passes the row to the adapter's bindFileItem. Choice mode comes from the adapter, and
 * selectability, highlight file and highlight time come from its filesView; all are read again on
 * every bind.
 */
package app.xpan.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resource2.ResourceUtilsKt;

import com.android.billingclient.api.BrowserUiHelpers;
import com.bumptech.glide.Glide;
import com.wellenix.common.widget.BaseRecyclerViewHolder;
import com.wellenix.mobile.R;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.xpan.widget.XPanFilesAdapter;
import com.solvetia.mobile.xpan.widget.XPanFilesView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import xpan.file.FileHelper;

public class XPanFileItemHolder extends BaseRecyclerViewHolder.BindCallback {

    public final XPanFilesAdapter adapter;

    public XPanFileItemHolder(XPanFilesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBind(Object item) {
        XFile xFile = (XFile)item;
        ViewGroup rootView = (ViewGroup)findView(R.id.item_root);
        ViewGroup containerView = (ViewGroup)findView(R.id.file_item_container);
        ImageView checkView = (ImageView)findView(R.id.file_choice);
        ImageView iconView = (ImageView)findView(R.id.file_icon_iv);
        ImageView localIconView = (ImageView)findView(R.id.file_local_icon);
        TextView nameNV = (TextView)findView(R.id.file_name_tv);
        TextView descTV = (TextView)findView(R.id.file_desc_tv);
        TextView infoTV = (TextView)findView(R.id.file_time_tv);
        ImageView arrowView = (ImageView)findView(R.id.file_more_action_iv);
        // 设置Item的选择状态
        ConstraintLayout.LayoutParams containerParam =
            (ConstraintLayout.LayoutParams)containerView.getLayoutParams();
        // 如果是选择模式
        if (adapter.isChoiceMode()) {
            // 如果是选择模式，应该距离边线48dp
            containerParam.setMarginStart(BrowserUiHelpers.dpToPx(48f));
            // The params are set again so the new margin takes effect. Holders are reused, so both
            // branches must set the margin explicitly.
            containerView.setLayoutParams(containerParam);
            // 因为是选择模式，所以显示选择状态
            checkView.setVisibility(View.VISIBLE);
            // 选择模式下，设置不显示更多
            arrowView.setVisibility(View.GONE);
            // 控制是否可以选择
            checkView.setEnabled(adapter.filesView.isSelectable(xFile));
            // 设置图标状态
            checkView.setSelected(adapter.isChosen(xFile));
        }
        else {
            // 非选择模式，此时距离边线8dp
            containerParam.setMarginStart(BrowserUiHelpers.dpToPx(8f));
            containerView.setLayoutParams(containerParam);
            // 非选择模式，隐藏选择图标
            checkView.setVisibility(View.GONE);
            // 如果文件可以挑选，则默认显示更多按钮
            if (adapter.filesView.isSelectable(xFile)) {
                // Unselectable files get INVISIBLE instead of GONE, so the arrow still takes its
                // space in the layout.
                arrowView.setVisibility(View.VISIBLE);
            }
            else {
                arrowView.setVisibility(View.INVISIBLE);
            }
        }
        // 高亮指定的文件；未指定时高亮创建时间不早于高亮时间的文件
        XPanFilesView filesView = adapter.filesView;
        boolean highlight;
        if (xFile == null) {
            highlight = false;
        }
        else {
            String highlightFile = filesView.getHighlightFile();
            // Example: with highlight file empty and highlight time 1000, a file created at 1000
            // is highlighted and one created at 999 is not. A highlight time of 0 highlights
            // nothing.
            highlight = !TextUtils.isEmpty(highlightFile) ? xFile.getId().equals(highlightFile)
                : filesView.highlightTime > 0L
                    && FileHelper.parseTime(xFile.getCreateTime()) >= filesView.highlightTime;
        }
        if (highlight) {
            rootView.setBackgroundResource(R.color.primary_95);
        }
        else {
            rootView.setBackgroundResource(R.drawable.bg_ripple_fill3);
        }
        // This radius feeds the RoundedCorners transform of the cover below.
        int radius = iconView.getResources().getDimensionPixelOffset(R.dimen.border_radius_s);
        // 如果文件有封面，则不留内边距
        if (FileHelper.hasCover(xFile)) {
            iconView.setPadding(0, 0, 0, 0);
        }
        else {
            // Without a cover, the image is inset by 2dp on each side. Both branches set the
            // padding because holders are reused.
            iconView.setPadding(BrowserUiHelpers.dpToPx(2f), BrowserUiHelpers.dpToPx(2f),
                BrowserUiHelpers.dpToPx(2f), BrowserUiHelpers.dpToPx(2f));
        }
        // 设置文件封面
        Glide.with(iconView)
            .load(FileHelper.getCoverUrl(xFile))
            .placeholder(R.drawable.ic_dl_default)
            .error(R.drawable.ic_dl_default)
            .transform(new CenterCrop(), new RoundedCorners(radius))
            .into(iconView);
        // 设置文件显示名称，网盘根目录和极速下载目录显示固定名称
        String displayName;
        // TextUtils.equals accepts a null folder type, which then falls through to the file's own
        // name.
        if (TextUtils.equals(xFile.getFolderType(), "MYDRIVE")) {
            displayName = ResourceUtilsKt.getString(R.string.xpan_my_drive);
        }
        else if (TextUtils.equals(xFile.getFolderType(), "SPEEDDOWNLOAD")) {
            displayName = ResourceUtilsKt.getString(R.string.xpan_speed_download);
        }
        else {
            displayName = xFile.getName();
        }
        nameNV.setText(displayName);
        // 文件夹则显示文件数"xx个"，文件则显示大小"xx Kb/Mb/Gb"
        if (xFile.isFolder()) {
            // 如果文件夹数量为0，则不显示
            if (xFile.getCount() == 0) {
                descTV.setVisibility(View.GONE);
            }
            else {
                descTV.setVisibility(View.VISIBLE);
                // Example: a count of 12 shows 12, a space and the count unit string.
                descTV.setText(xFile.getCount() + " " + descTV.getContext().getString(R.string.xpan_file_count_unit));
            }
        }
        else {
            descTV.setVisibility(View.VISIBLE);
            // Files always show the formatted size, even when it is zero.
            descTV.setText(FileHelper.formatFileSize(xFile.getSize()));
        }
        // The phase check comes first, so local availability is checked only for files in the
        // complete phase.
        boolean isLocalFile = "PHASE_TYPE_COMPLETE".equals(xFile.getPhase()) && FileHelper.isLocallyAvailable(xFile);
        // 如果是本地文件存在，或者有文件有缓存的图片，则显示
        if (isLocalFile || FileHelper.hasCachedImage(localIconView.getContext(), xFile)) {
            localIconView.setVisibility(View.VISIBLE);
        }
        else {
            localIconView.setVisibility(View.GONE);
        }
        // 显示文件时间
        infoTV.setText(FileHelper.formatTime(xFile.getCreateTime()));
        // This runs after all the binding above, so anything the adapter sets on these views takes
        // precedence.
        adapter.bindFileItem(this, xFile);
    }
}
