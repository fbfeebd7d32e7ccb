/*
 * Uses the title view's visibility as the toolbar state. GONE counts as hidden and is switched to
 * VISIBLE; any other value, INVISIBLE included, is switched to GONE. The page position is passed
 * along on every call.
 */
package app.xpan.ui;

import android.view.View;

import com.solvetia.mobile.xpan.XPanPhotoViewActivity;

/**
 * Tapping a page toggles the title and controls.
 */
public final class ToolbarToggleListener implements View.OnClickListener {
    public final XPanPhotoViewActivity.PreviewAdapter holder;
    public final int position;

    public ToolbarToggleListener(XPanPhotoViewActivity.PreviewAdapter holder, int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.activity.titleView.getVisibility() == View.GONE) {
            XPanPhotoViewActivity.setToolbarVisibility(this.holder.activity, View.VISIBLE, this.position);
        } else {
            XPanPhotoViewActivity.setToolbarVisibility(this.holder.activity, View.GONE, this.position);
        }
    }
}
