/*
 * One click listener serves two buttons of the file fragment, chosen by the id given at
 * construction. Id 0 turns on the tab controller's edit mode and reports an edit click together
 * with a multi-choose click.
 */
package app.xpan.ui;

import android.view.View;

import app.cloud.stats.XlpanTabStats;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.xpan.XPanFragment;
import com.solvetia.mobile.xpan.XPanViewModel;

import java.util.List;

public final class XPanFragmentClickListener implements View.OnClickListener {
    public final int id;
    public final XPanFragment fragment;

    public XPanFragmentClickListener(XPanFragment xPanFragment, int i) {
        this.id = i;
        this.fragment = xPanFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0: {
                fragment.getTabController().setEditMode(3, 0);
                // isEditMode is read after setEditMode, so the reported flag is its negation taken
                // after the switch.
                XlpanTabStats.reportEditClick(fragment.getLogName(),
                        !fragment.getTabController().isEditMode(), "multi_choose_button");
                XlpanTabStats.reportClick("multi_choose_button");
                return;
            }
            default: {
                // Any id other than 0 acts as the bottom delete button and deletes the files
                // currently chosen in the list; the edit mode ends with them.
                List<XFile> choices = fragment.getXpanBinding().xpanNavigateView.getCurrentView().getChoices();
                // The view model is taken from the fragment's lazy holder and cast to
                // XPanViewModel.
                XPanViewModel viewModel = (XPanViewModel) fragment.getViewModelLazy().getValue();
                viewModel.deleteFiles(choices, true);
                fragment.getTabController().exitEditMode();
                // Tagged "bottom_button" with the flag false, which sets it apart from the
                // more-action cancel reports.
                XlpanTabStats.reportDeleteFileClick("bottom_button", "delete", false);
                return;
            }
        }
    }
}
