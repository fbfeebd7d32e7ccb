/*
 * Passes a click on an edit bottom bar button to the bar's listener. The type given at
 * construction decides which listener method is called.
 */
package ui.editmode;

import android.view.View;

import com.solvetia.mobile.base.widget.XEditBottomBar;

public final class EditBarClickListener implements View.OnClickListener {
    public final int type;
    public final XEditBottomBar bottomBar;

    public EditBarClickListener(XEditBottomBar xEditBottomBar, int i) {
        this.type = i;
        this.bottomBar = xEditBottomBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 calls onDelete. Any other type calls onZenvaDex.
        switch (this.type) {
            case 0: {
                int i = XEditBottomBar.DEFAULT_MODE;
                XEditBottomBar editBar = this.bottomBar;
                XEditBottomBar.BottomBarListener bottomBarListener = editBar.listener;
                // If the bar has no listener yet, the click is dropped without any effect.
                if (bottomBarListener != null) {
                    bottomBarListener.onDelete();
                    return;
                }
                return;
            }
            default: {
                int i = XEditBottomBar.DEFAULT_MODE;
                XEditBottomBar editBar = this.bottomBar;
                XEditBottomBar.BottomBarListener bottomBarListener = editBar.listener;
                if (bottomBarListener != null) {
                    bottomBarListener.onZenvaDex();
                    return;
                }
                return;
            }
        }
    }
}
