/*
 * Toggles between selecting and clearing every link in the dialog, using the fragment's enabled
 * flag as the current select-all state. Each click flips the flag and passes the new state and all
 * adapter items to setItemsChecked. It then redraws every row, switches the button text to the
 * opposite action, and sets the title and delete button count.
 */
package app.website.dialog;

import android.view.View;

import com.wellenix.mobile.R;
import com.solvetia.mobile.search.website.connection.ClearInvalidWebsiteDialogFragment;

public class SelectAllClickListener implements View.OnClickListener {
    public final ClearInvalidWebsiteDialogFragment fragment;

    public SelectAllClickListener(ClearInvalidWebsiteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When the links are already all selected, the count becomes 0. Otherwise it becomes the
        // adapter's item count, for example 7 after selecting seven links.
        if (this.fragment.enabled) {
            ClearInvalidWebsiteDialogFragment clearInvalidWebsiteDialogFragment = this.fragment;
            clearInvalidWebsiteDialogFragment.enabled = false;
            clearInvalidWebsiteDialogFragment.setItemsChecked(false, clearInvalidWebsiteDialogFragment.adapter.items);
            // Every row is rebound, since any of them may have changed.
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.binding.rightText.setText(R.string.batch_oper_select_all);
            this.fragment.updateTitle(0);
            this.fragment.updateDeleteButton(0);
            return;
        }
        ClearInvalidWebsiteDialogFragment clearInvalidWebsiteDialogFragment2 = this.fragment;
        clearInvalidWebsiteDialogFragment2.enabled = true;
        clearInvalidWebsiteDialogFragment2.setItemsChecked(true, clearInvalidWebsiteDialogFragment2.adapter.items);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.binding.rightText.setText(R.string.batch_oper_cancle_select_all);
        this.fragment.updateTitle(this.fragment.adapter.getItemCount());
        ClearInvalidWebsiteDialogFragment clearInvalidWebsiteDialogFragment3 = this.fragment;
        clearInvalidWebsiteDialogFragment3.updateDeleteButton(clearInvalidWebsiteDialogFragment3.adapter.getItemCount());
    }
}
