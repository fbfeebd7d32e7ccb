/*
 * Handles a user toggle of the ad-block switch in AdBlockPopup: it copies the new state onto the
 * switch's checked flag and tag, passes it to the popup's AdBlockViewModel, and then sends a
 * base_func analytics event. The view model is read from the popup on each change rather than held
 * here. A null view model skips only the enable call and leaves the url attribute null.
 */
package app.floatwindow;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.android.billingclient.api.BundleUtils;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.web.viewmodel.AdBlockViewModel;

/**
 * Toggles the ad-block switch: updates its checked/tag state, enables or disables the
 * view-model, and reports the click as a hubble analytics event.
 */
public final class AdBlockCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AdBlockPopup popup;
    public final Context context;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = this.context;
        AdBlockPopup popup = this.popup;
        compoundButton.setChecked(isChecked);
        compoundButton.setTag(isChecked);

        AdBlockViewModel adBlockViewModel = popup.viewModel;
        if (adBlockViewModel != null) {
            adBlockViewModel.setEnabled(isChecked);
        }

        // click_id is enable_ad_block when the switch was turned on and disable_ad_block
        // otherwise; the url attribute is the view model's current statusText.
        String str = "disable_ad_block";
        if (isChecked) {
            str = "enable_ad_block";
        }
        AdBlockViewModel adBlockViewModel2 = popup.viewModel;
        String value = adBlockViewModel2 != null ? adBlockViewModel2.statusText.getValue() : null;
        IHubble iHubble = (IHubble) XLServiceProvider.getDefault(context).getService("hubble");
        Bundle bundle = BundleUtils.bundleOf("ATTRIBUTE", "ad_block_pop_click", "url", value);
        bundle.putString("click_id", str);
        iHubble.onEvent("base_func", bundle);
    }

    public AdBlockCheckListener(AdBlockPopup popup, Context context) {
        this.popup = popup;
        this.context = context;
    }
}
