/*
 * Fades the home fragment's header out as the app bar collapses, reading the header through the
 * fragment's binding on every offset change. The header is made visible first, then its alpha is
 * set from how far the bar has scrolled.
 */
package app.download3;

import android.view.View;
import com.android.billingclient.api.BrowserUiHelpers;
import com.google.android.material.appbar.AppBarLayout;
import com.solvetia.mobile.databinding.FragmentHomeBinding;
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final HomePagItemDefaultFragment fragment;

    public AppBarOffsetListener(HomePagItemDefaultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        HomePagItemDefaultFragment fragment = this.fragment;
        ((FragmentHomeBinding) fragment.getBinding()).headerView.setVisibility(View.VISIBLE);
        // 偏移超过65dp时完全透明，否则按偏移比例渐隐
        if (Math.abs(verticalOffset) >= BrowserUiHelpers.dpToPx(65.0F)) {
            ((FragmentHomeBinding) fragment.getBinding()).headerView.setAlpha(0.0F);
        } else {
            ((FragmentHomeBinding) fragment.getBinding()).headerView.setAlpha(1 - Math.abs(verticalOffset) * 1.0F / BrowserUiHelpers.dpToPx(65.0F));
        }
    }
}
