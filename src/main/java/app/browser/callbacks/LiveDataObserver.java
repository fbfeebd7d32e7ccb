/*
 * One LiveData Observer class serves five owners. Each constructor stores the owner and a kind
 * number, and onChanged switches on that number. Kind 0 re-pads the browser address bar and
 * re-applies the ad-block rule. Kind 1 pushes the Boolean value into the ad-block popup. Kind 2
 * reloads the home video history. Kind 3 switches the main tab layout between browser and normal
 * mode. Any other kind posts a dialog action for the task list after 500 ms.
 */
package app.browser.callbacks;

import androidx.lifecycle.Observer;

import app.floatwindow.AdBlockPopup;
import app.homepage.more.DialogActionRunnable;
import app.util.AppLogger;
import app.util2.MainHandler;

import com.wellenix.browser.XLBrowserFragment;
import com.solvetia.mobile.databinding.ActivityMainBinding;
import com.solvetia.mobile.homepage.HomeViewModel;
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.main.tablayout.BaseTabMediator;
import com.solvetia.mobile.transport.download.DLTaskListNormalFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements Observer {
    /**
     * Kinds do not follow constructor order: AdBlockPopup is 1, and the task-list fragment is 4.
     */
    public final int kind;
    /**
     * The owner is cast back according to kind, so kind and owner type must stay paired.
     */
    public final Object target;

    public LiveDataObserver(XLBrowserFragment browserFragment) {
        this.kind = 0;
        this.target = browserFragment;
    }

    public LiveDataObserver(HomePagItemDefaultFragment homeItemFragment) {
        this.kind = 2;
        this.target = homeItemFragment;
    }

    public LiveDataObserver(MainActivity mainActivity) {
        this.kind = 3;
        this.target = mainActivity;
    }

    public LiveDataObserver(DLTaskListNormalFragment taskListFragment) {
        this.kind = 4;
        this.target = taskListFragment;
    }

    public LiveDataObserver(AdBlockPopup adBlockPopup) {
        this.kind = 1;
        this.target = adBlockPopup;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        Object owner = this.target;
        switch (kind) {
            case 0:
                XLBrowserFragment browserFragment = (XLBrowserFragment) owner;
                browserFragment.actionBar.updateAddressPadding();

                // The state is read from the view model, not from the observed value; a null state
                // counts as false.
                boolean adBlockEnabled = Boolean.TRUE.equals(browserFragment.adBlockViewModel.adBlockState.getValue());
                browserFragment.updateAdBlockRule(adBlockEnabled);
                break;
            case 1:
                AdBlockPopup adBlockPopup = (AdBlockPopup) owner;
                int defaultMode = AdBlockPopup.DEFAULT_MODE;
                // A non-Boolean value here throws ClassCastException.
                adBlockPopup.updateStatus((Boolean) value);
                break;
            case 2:
                HomePagItemDefaultFragment homeItemFragment = (HomePagItemDefaultFragment) owner;
                int defaultIndex = HomePagItemDefaultFragment.DEFAULT_INDEX;
                // The observed value is ignored; the history is reloaded with fixed arguments.
                HomeViewModel.loadVideoHistoryWithDefaults(homeItemFragment.getHomeViewModel(), false, false, 3);
                break;
            case 3:
                MainActivity mainActivity = (MainActivity) owner;
                Boolean browserModeValue = (Boolean) value;
                boolean restored = MainActivity.restoredFlag;
                AppLogger.log("MainActivity", Intrinsics.stringPlus("mHomeViewModel.browserModelEvent ", browserModeValue));
                // A null value throws NullPointerException on unboxing.
                boolean browserMode = browserModeValue.booleanValue();
                // The static flag is shared across MainActivity instances. Tabs are rebuilt only
                // when the mode actually flips, so two true values in a row rebuild once.
                if (MainActivity.isBrowserMode != browserMode) {
                    MainActivity.isBrowserMode = browserMode;
                    ActivityMainBinding activityMainBinding = mainActivity.binding;
                    activityMainBinding.tabLayout.setBrowserMode(browserMode);
                    BaseTabMediator tabMediator = mainActivity.tabMediator;
                    // The mediator may not exist yet, in which case only the tab layout mode
                    // changes.
                    if (tabMediator != null) {
                        tabMediator.populateTabs();
                    }
                }
                break;
            default:
                int defaultType = DLTaskListNormalFragment.DEFAULT_TYPE;
                // The value is ignored, and the action runs on the main handler half a second
                // later.
                MainHandler.handler.postDelayed(new DialogActionRunnable((DLTaskListNormalFragment) owner), 500L);
                break;
        }
    }
}
