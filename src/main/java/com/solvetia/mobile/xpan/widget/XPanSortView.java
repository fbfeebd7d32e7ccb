/*
 * A tappable label that shows the current sort order and opens a sort menu popup below it. The
 * text comes from DriveManager's sort order when the view is built. After that it is updated
 * through DriveManager's sort listener list, which the view joins on attach and leaves on detach.
 * A click posts the popup to the main handler 100 ms later, measures its content, and moves it
 * vertically so it stays inside the visible display frame. The space given to setSpace is passed
 * to the popup.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;

import com.wellenix.uikit.widget.RelativePopupWindow;
import com.solvetia.mobile.R;

import app.drive.QueryBuilder;

import ui.filedialog.SortMenuPopup;

import xpan.file.DriveManager;

import app.cloud.stats.XlpanTabStats;

import app.util2.MainHandler;

public class XPanSortView extends FrameLayout implements View.OnClickListener,
        DriveManager.OnSortChangedListener {

    public TextView nameView;
    /**
     * Handed to each new SortMenuPopup; stays null until setSpace is called.
     */
    public String space;

    public XPanSortView(@NonNull Context context) {
        super(context);
        initView();
    }

    public XPanSortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XPanSortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.layout_xpan_sort_view, this);
        ImageView iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        View rootView = findViewById(R.id.layout);
        rootView.setOnClickListener(this);
        // Sets the label at once, so it is correct before the view attaches and starts getting
        // sort callbacks.
        onSortChanged(DriveManager.getSortOrder());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DriveManager.ensureInitialized();
        // ensureInitialized runs before the shared static listener list is touched, here and in
        // onDetachedFromWindow.
        DriveManager.sortListeners.add(this);
    }

    @Override
    public void onClick(final View clickedView) {
        if (!isEnabled()) {
            return;
        }

        // The popup is built 100 ms after the tap, while the stats report below runs right away.
        MainHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = clickedView.getContext();
                View anchorView = nameView;

                final SortMenuPopup popup = new SortMenuPopup(context, space, "", null);
                popup.setClippingEnabled(true);
                View contentView = popup.getContentView();

                Rect displayFrame = new Rect();
                contentView.getWindowVisibleDisplayFrame(displayFrame);
                int maxAvailableHeight = displayFrame.width();
                int maxAvailableWidth = displayFrame.height();

                int widthSpec = RelativePopupWindow.makeMeasureSpec(popup.getWidth(), maxAvailableHeight);
                int heightSpec = RelativePopupWindow.makeMeasureSpec(popup.getHeight(), maxAvailableWidth);
                contentView.measure(widthSpec, heightSpec);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();

                int[] anchorLocation = new int[2];
                anchorView.getLocationInWindow(anchorLocation);
                // Window y of the anchor's bottom edge, where a drop-down popup starts.
                int yAnchor = anchorLocation[1] + anchorView.getHeight();

                int xPos = 0;
                int yPos = 0;
                // keep the popup inside the visible display frame vertically
                if ((yAnchor + yPos) < 0) {
                    yPos = -yAnchor;
                } else if ((yAnchor + height + yPos) > maxAvailableWidth) {
                    yPos = maxAvailableWidth - yAnchor - height;
                }

                // Moves the popup left by its full measured width, measured from the anchor's left
                // edge.
                xPos = xPos - width;
                PopupWindowCompat.showAsDropDown(popup, anchorView, xPos, yPos, Gravity.NO_GRAVITY);
            }
        }, 100);

        XlpanTabStats.reportTabClick("", true, "sort");
    }

    @Override
    public void onSortChanged(QueryBuilder newBuilder) {
        // Matches by identity against DriveManager's shared builder instances. Any other builder,
        // null included, falls through to size descending.
        if (newBuilder == DriveManager.sortByTimeAsc) {
            nameView.setText(R.string.xpan_sort_time_asc);
        } else if (newBuilder == DriveManager.sortByTimeDesc) {
            nameView.setText(R.string.xpan_sort_time_desc);
        } else if (newBuilder == DriveManager.sortByNameAsc) {
            nameView.setText(R.string.xpan_sort_name_asc);
        } else if (newBuilder == DriveManager.sortByNameDesc) {
            nameView.setText(R.string.xpan_sort_name_desc);
        } else if (newBuilder == DriveManager.sortBySizeAsc) {
            nameView.setText(R.string.xpan_sort_size_asc);
        } else {
            nameView.setText(R.string.xpan_sort_size_desc);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        DriveManager.ensureInitialized();
        // Without this removal the static list would keep holding a reference to the detached view
        // and keep calling it.
        DriveManager.sortListeners.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled dims to half opacity; onClick checks isEnabled as well, so a disabled view
        // ignores taps.
        setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setSpace(String space) {
        this.space = space;
    }
}
