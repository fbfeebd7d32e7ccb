package homeconfig;

import com.solvetia.mobile.homepage.HomeViewModel;

import app.config3.GlobalConfig;

/**
 * Refreshes the home rows that come from the configuration (search engine, websites) when a new
 * configuration arrives.
 */
public class HomeConfigListener implements GlobalConfig.ConfigListener {
    public final HomeViewModel viewModel;

    public HomeConfigListener(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onConfigChanged(boolean fromCache, String countryCode) {
        viewModel.onUpdateSearchEngine();
        viewModel.loadWebSite(true, false);
    }
}
