/*
 * Shows a wrap-content popup with the ad-block state, a block count and the current page, and lets
 * the user toggle ad blocking. The constructor inflates the layout, takes the AdBlockViewModel
 * from the given ViewModelProvider and paints the current state once. Live updates arrive only
 * while the popup is shown: showAtLocation registers LiveData observers against the lifecycle
 * owner, and dismiss removes all of that owner's observers on the three fields. Switch toggles go
 * through AdBlockCheckListener, and each show sends a base_func analytics event.
 */
package app.floatwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.browser.callbacks.LiveDataObserver;
import app.context.AppContext;
import app.resource2.FaviconLoader;
import com.android.billingclient.api.BundleUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.wellenix.browser.R;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.web.viewmodel.AdBlockViewModel;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class AdBlockPopup extends PopupWindow {
    public Context context;
    public LifecycleOwner lifecycleOwner;
    public TextView adBlockDesc;
    public SwitchMaterial adBlockSwitch;
    public View adblockInfoLayout;
    public TextView adblockStatus;
    public TextView adblockUrl;
    public TextView tv_adblock_block;
    public TextView tv_adblock_count;
    /**
     * Set once in the constructor and shared with AdBlockCheckListener, which reads it on every
     * toggle.
     */
    public AdBlockViewModel viewModel;

    public AdBlockPopup(Context context, LifecycleOwner lifecycleOwner, ViewModelProvider viewModelProvider) {
        super(context);
        this.context = context;
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog_adblock, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.adBlockSwitch = (SwitchMaterial) contentView.findViewById(R.id.sm_adblock);
        this.adblockUrl = (TextView) contentView.findViewById(R.id.tv_adblock_host);
        this.adblockStatus = (TextView) contentView.findViewById(R.id.tv_adblock_status);
        this.tv_adblock_count = (TextView) contentView.findViewById(R.id.tv_adblock_count);
        this.tv_adblock_block = (TextView) contentView.findViewById(R.id.tv_adblock_count_desc);
        this.adBlockDesc = (TextView) contentView.findViewById(R.id.tv_adblock_status_desc);
        this.adblockInfoLayout = contentView.findViewById(R.id.adblock_info_layout);
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModelProvider.get(AdBlockViewModel.class);
        updateStatus(Boolean.TRUE.equals(this.viewModel.enabled.getValue()));
        // count must already hold a non-null AtomicInteger, or requireNonNull throws here and the
        // popup is never built.
        updateCount(Objects.requireNonNull(this.viewModel.count.getValue()).get());
        this.adBlockSwitch.setChecked(Boolean.TRUE.equals(this.viewModel.enabled.getValue()));
        // Attached after the initial setChecked, so only the user's toggles reach it.
        this.adBlockSwitch.setOnCheckedChangeListener(new AdBlockCheckListener(this, context));
        // The display text goes through FaviconLoader.extractHost, while both analytics events
        // send the raw statusText as url.
        this.adblockUrl.setText(FaviconLoader.extractHost(this.viewModel.statusText.getValue()));
    }

    public final void updateStatus(boolean enabled) {
        this.adblockStatus.setText(enabled ? R.string.enable_adblock : R.string.disable_adblock);
        this.adBlockDesc.setText(enabled ? R.string.enable_adblock_desc : R.string.disable_adblock_desc);
        this.adBlockDesc.setTextSize(enabled ? 12.0f : 14.0f);
        this.adBlockDesc.setGravity(enabled ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        this.adBlockDesc.setTextColor(this.adBlockDesc.getResources().getColor(enabled ? R.color.text_disable : R.color.text_secondary_dark, null));
        // The info block shows only while enabled.
        this.adblockInfoLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public final void updateCount(int count) {
        this.tv_adblock_count.setText(String.valueOf(count));
        // The plural string is used only for counts above 1, so 0 and 1 both use adblock_block;
        // for example, 3 shows "3" with adblock_blocks.
        this.tv_adblock_block.setText(count > 1 ? AppContext.getResources().getString(R.string.adblock_blocks) : AppContext.getResources().getString(R.string.adblock_block));
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first. After this, view model changes no longer repaint the popup
        // until it is shown again.
        this.viewModel.enabled.removeObservers(this.lifecycleOwner);
        this.viewModel.count.removeObservers(this.lifecycleOwner);
        this.viewModel.statusText.removeObservers(this.lifecycleOwner);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Each show adds fresh observers, so dismiss must run between shows; otherwise a second
        // show registers another set against the same owner.
        this.viewModel.enabled.observe(this.lifecycleOwner, new LiveDataObserver(this));
        // This package's ChangeObserver with kind 0, which calls updateCount on every count
        // change.
        this.viewModel.count.observe(this.lifecycleOwner, new ChangeObserver(this));
        this.viewModel.statusText.observe(this.lifecycleOwner, new app.browser.callbacks.ChangeObserver(this));
        boolean enabled = Boolean.TRUE.equals(this.viewModel.enabled.getValue());
        String statusText = this.viewModel.statusText.getValue();
        AtomicInteger count = this.viewModel.count.getValue();
        int blockCount = Objects.requireNonNull(count).get();
        IHubble hubble = XLServiceProvider.getDefault(this.context).getService("hubble");
        Bundle bundle = BundleUtils.bundleOf("ATTRIBUTE", "ad_block_pop_show","url", statusText);
        // Event attributes are strings: if_open_ad_block is "1" or "0", and ad_block_num is the
        // count in decimal, so 7 becomes "7".
        bundle.putString("if_open_ad_block", enabled ? "1" : "0");
        bundle.putString("ad_block_num", blockCount + "");
        hubble.onEvent("base_func", bundle);
    }

    public static final int DEFAULT_MODE = 0;

}
