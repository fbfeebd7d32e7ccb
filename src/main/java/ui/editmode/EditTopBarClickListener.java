/*
 * Handles the two edit top bar buttons, using the type given at construction. Type 0 clears
 * select-all and tells the listener to close. Any other type toggles the select-all text, reports
 * the new select state to the listener, and then sends a stats event that depends on the bar's
 * fromSource.
 */
package ui.editmode;

import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.base.widget.XEditTopBar;
import com.solvetia.mobile.databinding.EditTopBarBinding;

import app.cloud.stats.DownloadStats;
import app.cloud.stats.PrivateFolderStats;

public final class EditTopBarClickListener implements View.OnClickListener {
    public final int type;
    public final EditTopBarBinding binding;
    public final XEditTopBar topBar;

    public EditTopBarClickListener(EditTopBarBinding editTopBarBinding, XEditTopBar xEditTopBar, int i) {
        this.type = i;
        this.binding = editTopBarBinding;
        this.topBar = xEditTopBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                EditTopBarBinding barBinding = this.binding;
                XEditTopBar bar = this.topBar;
                int i = XEditTopBar.DEFAULT_INDEX;
                // Select-all is cleared before onClose runs, so the bar never closes while still
                // marked as all selected.
                barBinding.selectAllText.setSelected(false);
                XEditTopBar.OnTopBarListener onTopBarListener = bar.topBarListener;
                if (onTopBarListener != null) {
                    onTopBarListener.onClose();
                    return;
                }
                return;
            }
            default: {
                EditTopBarBinding barBinding = this.binding;
                XEditTopBar bar = this.topBar;
                int i = XEditTopBar.DEFAULT_INDEX;
                TextView textView = barBinding.selectAllText;
                // The new selected state decides the reported state. For example, if the text was
                // unselected, it becomes selected and SELECT_ALL is sent; a second click sends
                // SELECT_NONE.
                textView.setSelected(!textView.isSelected());
                XEditTopBar.SelectState selectState = barBinding.selectAllText.isSelected() ? XEditTopBar.SelectState.SELECT_ALL : XEditTopBar.SelectState.SELECT_NONE;
                XEditTopBar.OnTopBarListener onTopBarListener = bar.topBarListener;
                if (onTopBarListener != null) {
                    onTopBarListener.onSelectStateChanged(selectState);
                }
                // fromSource is dereferenced without a null check, so it must be set before this
                // button is clicked.
                String str = bar.fromSource;
                // The case values are hash codes of the three source strings. Each case still
                // compares with equals, because different strings can share a hash.
                switch (str.hashCode()) {
                    case 186759705:
                        if (!str.equals("from_private_folder_main")) {
                            return;
                        }
                        // The private folder sources report only a select and stay silent when the
                        // selection is cleared.
                        if (barBinding.selectAllText.isSelected()) {
                            PrivateFolderStats.INSTANCE.reportPageClick("main", "select_all", "");
                            return;
                        }
                        return;
                    case 564216635:
                        if (str.equals("from_download_main")) {
                            // The download source reports both directions, sending "select_all" or
                            // "cancel".
                            DownloadStats.INSTANCE.reportMultiDeleteClick(barBinding.selectAllText.isSelected() ? "select_all" : "cancel");
                            return;
                        }
                        return;
                    case 2084223041:
                        if (!str.equals("from_private_folder_add")) {
                            return;
                        }
                        if (barBinding.selectAllText.isSelected()) {
                            PrivateFolderStats.INSTANCE.reportPageClick("add", "select_all", "");
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
