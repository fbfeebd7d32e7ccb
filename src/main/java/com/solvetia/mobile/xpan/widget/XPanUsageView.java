/*
 * A storage-usage panel that keeps the last quota info and redraws through a debounced refresh
 * task. Showing usage stores the info, shows the tips line only for the empty space, and schedules
 * a UsageRefreshTask created with the value 500. The same task is scheduled whenever the window
 * becomes visible. While attached, the panel observes the all-files folder in the drive repository
 * and re-shows the stored info on event 16 for that folder. Turning visible runs a check callback
 * and then a load callback through a MainThreadTaskRunner. Subclasses swap the layout through
 * getLayoutId and extend initView.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.R;

import app.drive.FileObserverRegistry;

import app.resource.QuotaInfo;

import app.xpan.listeners.UsageRefreshTask;
import app.xpan.listeners.XPanUsageCheckCallback;
import app.xpan.listeners.XPanUsageLoadCallback;

import xpan.file.DriveManager;

import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;
import app.task4.ScheduledRunnable;

public class XPanUsageView extends FrameLayout implements View.OnClickListener,
        FileObserverRegistry.FileActionHandler {

    public View rootView;
    public TextView tipsView;
    public View storageArrow;
    public boolean loaded;
    public QuotaInfo usageInfo;
    /**
     * Created lazily once and then shared by showUsage and onWindowVisibilityChanged.
     */
    public ScheduledRunnable refreshDebouncer;
    /**
     * The empty string is the default space, and setSpace turns null into it. The tips line and
     * clicks are active only for the empty space.
     */
    public String space = "";

    public XPanUsageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId and initView are overridable and run from this constructor. A subclass
        // override therefore runs before the subclass constructor body and its field initializers.
        initView(View.inflate(getContext(), getLayoutId(), this));
    }

    public XPanUsageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(View.inflate(getContext(), getLayoutId(), this));
    }

    public int getLayoutId() {
        return R.layout.layout_xpan_usage_view;
    }

    public void initView(View layoutView) {
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(this);
        TextView usageView = rootView.findViewById(R.id.usage);
        tipsView = rootView.findViewById(R.id.tips);
        storageArrow = rootView.findViewById(R.id.storage_arrow);
    }

    public void showUsage(final QuotaInfo usageInfo) {
        // Null is ignored and keeps the previous info, so onFileEvent does nothing useful until
        // some info has been shown.
        if (usageInfo == null) {
            return;
        }
        this.usageInfo = usageInfo;
        tipsView.setVisibility("".equals(space) ? VISIBLE : GONE);
        if (refreshDebouncer == null) {
            refreshDebouncer = new UsageRefreshTask(this, 500);
        }

        refreshDebouncer.schedule();
    }

    @Override
    public void onFileEvent(String fileId, int event, int row) {
        // Only event 16 on the all-files folder triggers a redraw, and it reuses the stored info.
        if (XFile.getAllFolder().getId().equals(fileId) && event == 16) {
            showUsage(usageInfo);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FileObserverRegistry repository = DriveManager.getRepository();
        // Registers under the all-files folder id; onDetachedFromWindow removes the view from the
        // list under the same key.
        repository.addObserver(XFile.getAllFolder().getId(), this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored for any space other than the empty one.
        if (!"".equals(space)) {
            return;
        }

        if (usageInfo != null) {
            boolean used = usageInfo.limit >= usageInfo.usage;
            boolean expanded = usageInfo.limit - usageInfo.usage < 2 * 1024 * 1024 * 1024L;
        }
        Context context = v.getContext();
    }

    @Override
    public void onDetachedFromWindow() {
        FileObserverRegistry repository = DriveManager.getRepository();
        String allFolderId = XFile.getAllFolder().getId();

        // Removes the view straight from the repository's observer map. If no list exists for the
        // id, there is nothing to remove.
        CallbackList<FileObserverRegistry.FileActionHandler> remove = repository.observers.get(allFolderId);
        if (remove != null) {
            remove.remove(this);
        }
        super.onDetachedFromWindow();
    }

    public void setDark(boolean dark) {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            if (refreshDebouncer == null) {
                refreshDebouncer = new UsageRefreshTask(this, 500);
            }

            refreshDebouncer.schedule();
        }
    }

    public void setSpace(String space) {
        if (space == null) {
            // Null counts as the empty space. Setting the same space again does nothing, while a
            // new space resets the display with a fresh QuotaInfo.
            space = "";
        }
        if (space.equals(this.space)) {
            return;
        }
        this.space = space;
        showUsage(new QuotaInfo());
    }

    @Override
    public void setVisibility(int visibility) {
        // Loading starts only on a change from not visible to visible. Repeated VISIBLE calls and
        // every other change just pass through to super.
        if (getVisibility() != VISIBLE && visibility == VISIBLE) {
            super.setVisibility(visibility);

            if (getVisibility() == VISIBLE) {
                MainThreadTaskRunner task =
                        MainThreadTaskRunner.of(new XPanUsageCheckCallback(this));
                task.enqueue(new XPanUsageLoadCallback(this));
                // The runner is built from the check callback with the load callback enqueued
                // after it; runNext(null) starts the chain.
                task.runNext(null);
            }
        } else {
            super.setVisibility(visibility);
        }
    }
}
