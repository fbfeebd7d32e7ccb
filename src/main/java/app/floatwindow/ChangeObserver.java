/*
 * One Observer class serves three owners, chosen by the constructor: kind 0 for AdBlockPopup, 1
 * for HomePagItemDefaultFragment and 2 for MainActivity. onChanged casts both target and value
 * according to kind. The value type must match the kind (AtomicInteger, String or Integer), or the
 * cast throws ClassCastException.
 */
package app.floatwindow;

import androidx.lifecycle.Observer;

import com.solvetia.mobile.homepage.HomeViewModel;
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment;
import com.solvetia.mobile.main.MainActivity;

import app.settings.SettingsPrefs;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Observer whose kind selects the onChanged body: updates the ad-block count of an
 * AdBlockPopup, reloads the home view model of a HomePagItemDefaultFragment, or goes
 * back in MainActivity when the value is 0.
 */
public final class ChangeObserver implements Observer {
    /**
     * Fixed at construction; any value other than 0 or 1 takes the MainActivity branch.
     */
    public final int kind;
    public final Object target;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                AdBlockPopup adBlockPopup = (AdBlockPopup) this.target;
                AtomicInteger count = (AtomicInteger) value;
                // Expects a non-null AtomicInteger and passes its current value on.
                adBlockPopup.updateCount(count.get());
                return;
            }
            case 1: {
                HomePagItemDefaultFragment fragment = (HomePagItemDefaultFragment) this.target;
                String text = (String) value;
                int defaultIndex = HomePagItemDefaultFragment.DEFAULT_INDEX;
                // Reloads only when SettingsPrefs reports home play history as enabled; otherwise
                // the change is ignored.
                if (SettingsPrefs.getInstance().isHomePlayHistoryEnabled()) {
                    HomeViewModel.loadVideoHistoryWithDefaults(fragment.getHomeViewModel(), false, false, 3);
                    return;
                }
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                Integer num = (Integer) value;
                boolean permissionRequested = MainActivity.permissionRequested;
                // Only an exact 0 triggers onBackPressed; null and any other number end without
                // action.
                if (num != null && num.intValue() == 0) {
                    mainActivity.onBackPressed();
                    return;
                } else if (num != null) {
                    num.intValue();
                    return;
                } else {
                    return;
                }
            }
        }
    }

    public ChangeObserver(HomePagItemDefaultFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public ChangeObserver(MainActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    public ChangeObserver(AdBlockPopup adBlockPopup) {
        this.kind = 0;
        this.target = adBlockPopup;
    }
}
