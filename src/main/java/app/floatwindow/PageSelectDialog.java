/*
 * Bottom sheet dialog for choosing the tab page layout mode from three preview images. onCreate
 * sizes the window, styles the images, loads the saved mode from ConfigUtils and paints it. Each
 * tap on an image calls setMode. Only for a mode that differs from the current one, setMode saves
 * it through the device service, updates the tab activity's layoutMode and refreshes its tabs; it
 * then redraws the blue border and the tick in every case.
 */
package app.floatwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.browser.window.ConfigUtils;
import com.android.billingclient.api.DensityUtils;
import com.wellenix.browser.R;
import com.wellenix.browser.XLBrowserTabActivity;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.uikit.dialog.XLBaseDialog;
import com.wellenix.uikit.imageview.RoundCornerImageView;

public class PageSelectDialog extends XLBaseDialog implements View.OnClickListener {
    /**
     * Read only in setMode, where it is cast to PageModeCallback to reach the activity; a null or
     * different type throws there.
     */
    public PageSelectCallback callback;
    public RoundCornerImageView cardView;

    public RoundCornerImageView columnView;
    public ConstraintLayout rootLayout;

    public RoundCornerImageView tiledView;
    public ImageView tickView;
    /**
     * Last applied mode; setMode compares against it to decide whether to save and refresh.
     */
    public int mode;

    public interface PageSelectCallback {
    }

    public PageSelectDialog(Context context) {
        super(context, R.style.UI_WellenixTheme_Dialog);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_browser_page_select);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, content height, pinned to the bottom.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.SWanAnimationDialog;
        getWindow().setAttributes(attributes);
        this.rootLayout = (ConstraintLayout) findViewById(R.id.rootLayout);
        this.tiledView = (RoundCornerImageView) findViewById(R.id.iv_tiled_mode);
        this.cardView = (RoundCornerImageView) findViewById(R.id.iv_card_mode);
        this.columnView = (RoundCornerImageView) findViewById(R.id.iv_column_mode);
        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        this.tiledView.setBorderSize(DensityUtils.dpToPx(2.0f));
        this.cardView.setBorderSize(DensityUtils.dpToPx(2.0f));
        this.columnView.setBorderSize(DensityUtils.dpToPx(2.0f));
        this.tiledView.setCornersRadius(DensityUtils.dpToPx(8.0f));
        this.columnView.setCornersRadius(DensityUtils.dpToPx(8.0f));
        this.cardView.setCornersRadius(DensityUtils.dpToPx(8.0f));
        // mode is assigned before setMode is called, so this first call finds no change and only
        // paints the selection, without saving or touching callback.
        this.mode = ConfigUtils.getPageEditorMode(getContext());
        setMode(this.mode);
        this.tiledView.setOnClickListener(this);
        this.cardView.setOnClickListener(this);
        this.columnView.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Modes: 1 = tiled, 2 = card, 4 = column
    public final void setMode(int i) {
        // Repeating the current mode skips saving and refreshing but still repaints; for example,
        // with mode 2 set, setMode(2) only redraws the borders and tick.
        if (i != this.mode) {
            this.mode = i;
            IDevice device = (IDevice) XLServiceProvider.getDefault(getContext()).getService("device");
            // A missing device service only skips saving; the activity is still updated.
            if (device != null) {
                device.setConfig("config.scope.default", "webPageEditorMode", i);
            }
            XLBrowserTabActivity activity = ((XLBrowserTabActivity.PageModeCallback) this.callback).activity;
            activity.layoutMode = i;
            activity.refreshTabs(true);
        }
        // A value other than 1, 2 or 4 is stored but leaves the borders and tick unchanged.
        if (1 == i) {
            this.tiledView.setBorderColor(getContext().getResources().getColor(R.color.ui_base_blue));
            this.cardView.setBorderColor(getContext().getResources().getColor(R.color.ui_transparent));
            this.columnView.setBorderColor(getContext().getResources().getColor(R.color.ui_transparent));
            placeTick(R.id.iv_tiled_mode);
        } else if (2 == i) {
            this.cardView.setBorderColor(getContext().getResources().getColor(R.color.ui_base_blue));
            this.tiledView.setBorderColor(getContext().getResources().getColor(R.color.ui_transparent));
            this.columnView.setBorderColor(getContext().getResources().getColor(R.color.ui_transparent));
            placeTick(R.id.iv_card_mode);
        } else if (4 == i) {
            this.columnView.setBorderColor(getContext().getResources().getColor(R.color.ui_base_blue));
            this.tiledView.setBorderColor(getContext().getResources().getColor(R.color.ui_transparent));
            this.cardView.setBorderColor(getContext().getResources().getColor(R.color.ui_transparent));
            placeTick(R.id.iv_column_mode);
        }
    }

    public final void placeTick(int i) {
        // The tick view is created once and reused, moved between images by removing and re-adding
        // it.
        if (this.tickView == null) {
            this.tickView = new ImageView(getContext());
            this.tickView.setImageResource(R.drawable.ic_page_editor_tick);
        }
        // Removed first so it is never added twice; removeView on a view that is not a child does
        // nothing.
        this.rootLayout.removeView(this.tickView);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the tick to the bottom-end corner of the chosen image, inset by 2 dp each way.
        layoutParams.bottomToBottom = i;
        layoutParams.endToEnd = i;
        layoutParams.setMargins(0, 0, DensityUtils.dpToPx(2.0f), DensityUtils.dpToPx(2.0f));
        this.tickView.setLayoutParams(layoutParams);
        this.rootLayout.addView(this.tickView);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (R.id.iv_tiled_mode == view.getId()) {
            setMode(1);
        } else if (R.id.iv_card_mode == view.getId()) {
            setMode(2);
        } else if (R.id.iv_column_mode == view.getId()) {
            setMode(4);
        } else if (R.id.iv_close == view.getId()) {
            // Close only dismisses; any mode picked earlier has already been applied.
            dismiss();
        }
    }
}
