/*
 * Shows a bar for invalid files and, when its clear button is tapped, asks for confirmation before
 * deleting them. setInvalidFiles stores the list and makes the bar visible only when the list
 * holds at least one file. The layout is inflated on the first attach, and the button sends clicks
 * to onClick. onClick sums the file sizes into the dialog text and gives that same list to
 * DeleteConfirmListener as the confirm action.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dialogs.ConfirmDialog;
import app.xpan.listeners.CancelNoOpListener;
import app.xpan.listeners.DeleteConfirmListener;
import app.xpan.listeners.DialogCancelListener;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.R;

import java.util.List;

import xpan.file.FileHelper;

public class XPanInvalidFileClearBar extends FrameLayout implements View.OnClickListener {
    public List<XFile> invalidFiles;

    public TextView countView;

    public XPanInvalidFileClearBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XPanInvalidFileClearBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // countView doubles as the inflated flag, so a re-attach does not inflate the layout a
        // second time.
        if (countView == null) {
            inflate(getContext(), R.layout.layout_xpan_invalid_file_clear_view, this);
            countView = findViewById(R.id.xpan_n_exp_file);
            findViewById(R.id.xpan_clear_exp).setOnClickListener(this);
        }
    }

    public void setInvalidFiles(List<XFile> invalidFiles) {
        this.invalidFiles = invalidFiles;
        int count = invalidFiles == null ? 0 : invalidFiles.size();
        if (count > 0) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        final Context context = v.getContext();
        // The list reference is taken at click time, so a later setInvalidFiles does not change
        // what this dialog deletes; invalidFiles must be non-null here, or the loop throws.
        final List<XFile> references = invalidFiles;
        long sum = 0;
        // For example, sizes 100 and 250 give 350, which FileHelper formats into the text telling
        // how much cloud space is freed in total.
        for (XFile file : references) {
            sum += file.getSize();
        }
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContentText("共释放" + FileHelper.formatFileSize(sum) + "云盘空间");
        dialog.setCancelText(R.string.cancel);
        dialog.setConfirmText("确定删除");
        dialog.setOnCancelListener(new CancelNoOpListener());
        dialog.positiveListener = new DeleteConfirmListener(references, null, context);
        dialog.negativeListener = new DialogCancelListener();
        dialog.show();
    }
}
