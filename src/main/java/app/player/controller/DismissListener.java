/*
 * Sends a popup's dismissal to one of two targets picked by the constructor. A VodPlayerController
 * target gets its window flags reapplied. A website item popup target has its holder's list
 * deselected. The type field tells onDismiss which cast to apply to target.
 */
package app.player.controller;

import android.widget.PopupWindow;

import com.solvetia.mobile.homepage.website.WebSiteItemViewHolder;

import app.util.ScreenUtil;

public final class DismissListener implements PopupWindow.OnDismissListener {
    /**
     * 0 for a VodPlayerController target and 1 for an item popup; onDismiss treats any value other
     * than 0 as the popup case.
     */
    public final int type;
    public final Object target;

    public DismissListener(WebSiteItemViewHolder.ItemPopup popup) {
        this.type = 1;
        this.target = popup;
    }

    public DismissListener(VodPlayerController controller) {
        this.type = 0;
        this.target = controller;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        switch (this.type) {
            case 0:
                VodPlayerController controller = (VodPlayerController) this.target;
                // When getController returns null, no flags are reapplied and the dismissal does
                // nothing.
                if (controller.getController() != null) {
                    VodPlayerController.applyWindowFlags(controller.getController().isFullScreenType(), ScreenUtil.isLandscape(controller.getActivity()), controller.getActivity());
                }
                return;
            default:
                WebSiteItemViewHolder.ItemPopup popup = (WebSiteItemViewHolder.ItemPopup) this.target;
                popup.holder.recyclerView.setSelected(false);
                return;
        }
    }
}
