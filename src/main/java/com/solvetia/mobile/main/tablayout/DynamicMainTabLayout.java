/*
 * Builds the main bottom bar in one of two layouts: four tabs normally, or five in browser mode.
 * Tabs that stand for pages go through normal TabLayout selection and the listener added in
 * setupTabs. The others are treated as buttons by MainTabLayout.selectTab and reach the button
 * listener without being selected. Both listeners map a tab's position to an action id and pass it
 * to TabBizCallback, or report onConfigError. The strategy builds each tab's view with its icon,
 * label, window count and transfer badge. browserMode must be set before the tabs are built,
 * because positions, labels and icons all depend on it.
 */
package com.solvetia.mobile.main.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.BadgeScaleInStep;
import androidx.core.view.DeferredViewSteps;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import app.browser.window.BrowserTabManager;
import app.browser.window.ConfigUtils;
import app.util.AppLogger;

import com.solvetia.mobile.R;
import com.solvetia.mobile.main.MainTabEnum;
import com.solvetia.mobile.main.MainTabWithBrowserEnum;
import com.solvetia.mobile.transport.download.DownloadViewModel;

public class DynamicMainTabLayout extends MainTabLayout {

    public static final int DEFAULT_POSITION = 0;

    /**
     * May be null; both listeners then log and drop the event.
     */
    public TabBizCallback tabCallback;
    public BaseTabMediator.TabMediatorStrategy strategy;
    public DownloadViewModel downloadViewModel;
    /**
     * Read at event time and when each tab is built, so changing it without rebuilding the tabs
     * makes events follow one layout while the tabs show the other.
     */
    public boolean browserMode = false;

    public DynamicMainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupTabs(context);
    }

    public DynamicMainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTabs(context);
    }

    public final void setupTabs(Context context) {
        // The view model is shared with the hosting activity. It stays null for any other context,
        // and building the transfer tab needs it.
        if (context instanceof FragmentActivity) {
            downloadViewModel =
                    new ViewModelProvider(((FragmentActivity) context)).get(
                            DownloadViewModel.class);
        }

        // Only page tabs arrive here. In browser mode that is Home at 1, which maps to
        // TAB_BROWSER_HOME; normally Home at 0 maps to TAB_HOME and Trans at 1 to TAB_TRANS.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(@Nullable Tab tab) {
                if (tabCallback == null) {
                    AppLogger.log(TAG, "no TabBizCallback found");
                    return;
                }
                if (tab == null) {
                    AppLogger.target.warn(TAG, "tab is null");
                } else {
                    final int pos = tab.getPosition();
                    if (browserMode) {
                        if (pos == MainTabWithBrowserEnum.TabHome.position) {
                            tabCallback.onTabAction(TAB_BROWSER_HOME, pos);
                        } else {
                            tabCallback.onConfigError(
                                    "tab config error with browserModel where pos = " + pos);
                        }
                    } else {
                        if (pos == MainTabEnum.TabHome.position) {
                            tabCallback.onTabAction(TAB_HOME, pos);
                        } else if (pos == MainTabEnum.TabTrans.position) {
                            tabCallback.onTabAction(TAB_TRANS, pos);
                        } else {
                            tabCallback.onConfigError(
                                    "tab config error without browserModel where pos = " + pos);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        // Button tabs: MainTabLayout.selectTab routes them here without selecting them, so the
        // highlighted page tab stays unchanged.
        setOnButtonTabSelectedListener(new OnButtonTabSelectedListener() {
            @Override
            public boolean isBrowserMode() {
                return browserMode;
            }

            @Override
            public void onButtonTabSelectedListener(@Nullable Tab tab) {
                if (tabCallback == null) {
                    AppLogger.log(TAG, "no TabBizCallback found");
                } else if (tab == null) {
                    AppLogger.target.warn(TAG, "tab is null");
                } else {
                    final int pos = tab.getPosition();
                    // Browser positions 0, 2, 3 and 4 map to Backward, Trans, Window and More;
                    // Home at 1 is a page tab, so it is reported as an error if it arrives here.
                    if (browserMode) {
                        if (pos == MainTabWithBrowserEnum.TabBackward.position) {
                            tabCallback.onTabAction(TAB_BROWSER_BACKWARD, pos);
                        } else if (pos == MainTabWithBrowserEnum.TabTrans.position) {
                            tabCallback.onTabAction(TAB_BROWSER_TRANS, pos);
                        } else if (pos == MainTabWithBrowserEnum.TabWindow.position) {
                            tabCallback.onTabAction(TAB_WINDOW, pos);
                        } else if (pos == MainTabWithBrowserEnum.TabMore.position) {
                            tabCallback.onTabAction(TAB_MORE, pos);
                        } else {
                            tabCallback.onConfigError(
                                    "tab config error with browserModel where pos = " + pos);
                        }
                    } else if (pos == MainTabEnum.TabWindow.position) {
                        tabCallback.onTabAction(TAB_WINDOW, pos);
                    } else if (pos == MainTabEnum.TabMore.position) {
                        tabCallback.onTabAction(TAB_MORE, pos);
                    } else {
                        tabCallback.onConfigError(
                                "tab config error without browserModel where pos = " + pos);
                    }
                }
            }
        });

        strategy = new BaseTabMediator.TabMediatorStrategy() {
            // Inflates the tab item view; throws if one of its required children is missing.
            @Override
            public void onConfigureTab(@NonNull Tab tab, int position) {
                View view = LayoutInflater.from(context).inflate(R.layout.main_tab_item, null, false);
                // missingId moves forward as each child is found, so the exception names the first
                // of icon, num and text that is absent.
                int missingId = R.id.icon;
                ImageView iconView = ViewBindings.findChildViewById(view, R.id.icon);
                if (iconView != null) {
                    missingId = R.id.num;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.num) != null) {
                        missingId = R.id.text;
                        TextView textView = ViewBindings.findChildViewById(view, R.id.text);
                        if (textView != null) {
                            // The custom view is set before the badge update, because
                            // updateTransBadge looks the tab up with getTabAt and reads this view.
                            tab.setCustomView((FrameLayout) view);
                            // The tab's name under its icon.
                            ((TextView) view.findViewById(R.id.label)).setText(view.getResources().getStringArray(
                                    browserMode ? R.array.main_tab_browser_labels : R.array.main_tab_labels)[position]);
                            // The position indexes both the label array and the enum values, so
                            // the array needs at least as many entries as getTabItemSize().
                            if (browserMode) {
                                iconView.setImageResource(MainTabWithBrowserEnum.values()[position].drawableRes);
                            } else {
                                iconView.setImageResource(MainTabEnum.values()[position].drawableRes);
                            }
                            // The window tab's icon selection shows ghost mode, and its text shows
                            // the current window count.
                            if (position == getWindowTabPos()) {
                                iconView.setSelected(ConfigUtils.isGhostMode(context));
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(String.valueOf(BrowserTabManager.getInstance().countWindows()));
                            } else if (position == getTransPos()) {
                                // Seeds the badge from the download list's current size; the
                                // list's value must already be set when the tabs are built.
                                updateTransBadge(downloadViewModel.listData.getValue().items.size());
                            }
                            return;
                        }
                    }
                }
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            @Override
            public int getTabItemSize() {
                return DynamicMainTabLayout.this.getTabItemSize();
            }

            @Override
            public boolean isBrowserMode() {
                return browserMode;
            }
        };
    }

    /**
     * Returns 5 in browser mode and 4 otherwise, never -1, so MainTabMediator always takes the tab
     * count from here.
     */
    public int getTabItemSize() {
        return browserMode ?
                MainTabWithBrowserEnum.values().length : MainTabEnum.values().length;
    }

    public BaseTabMediator.TabMediatorStrategy getStrategy() {
        return strategy;
    }

    public void setCallback(TabBizCallback callback) {
        this.tabCallback = callback;
    }

    /**
     * Only stores the flag; the tabs are rebuilt by a later populateTabs, so call this before the
     * mediator is attached.
     */
    public void setBrowserMode(boolean browserMode) {
        this.browserMode = browserMode;
    }

    /**
     * Caps the badge at 99 and animates only a rise. With "3" shown and a value of 120, rsl is 99
     * and BadgeScaleInStep is posted; with "5" shown and a value of 2, the text is set straight to
     * 2.
     */
    public void updateTransBadge(Integer value) {
        Tab tran = getTabAt(getTransPos());
        if (tran != null && tran.getCustomView() != null) {
            TextView numView = tran.getCustomView().findViewById(R.id.num);
            if (numView != null) {
                if (value > 0) {
                    int original = 0;
                    String originalStr = numView.getText().toString();
                    try {
                        // Text that does not parse counts as 0, so any positive value then
                        // animates.
                        original = Integer.parseInt(originalStr);
                    } catch (Exception ignored) {
                    }
                    final int rsl = Math.min(value, 99);
                    if (rsl > original) {
                        numView.post(new BadgeScaleInStep(numView, rsl));
                    } else {
                        numView.setText(String.valueOf(rsl));
                        numView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // INVISIBLE keeps the badge's space, and resetting the text to 0 makes the
                    // next positive value count as a rise.
                    numView.setVisibility(View.INVISIBLE);
                    numView.setText(String.valueOf(0));
                }
            }
        }
    }

    private int getTransPos() {
        return browserMode ? MainTabWithBrowserEnum.TabTrans.position
                : MainTabEnum.TabTrans.position;
    }

    private int getWindowTabPos() {
        return browserMode ? MainTabWithBrowserEnum.TabWindow.position
                : MainTabEnum.TabWindow.position;
    }

    /**
     * Shows the current window count and refreshes the ghost-mode icon. DeferredViewSteps is
     * posted only when the count shown before was nonzero and savingTabsMode is false; going from
     * "0" to "2" changes the text with no post.
     */
    public void updateWindowTab(boolean savingTabsMode) {
        final String count = BrowserTabManager.getInstance().countWindows() + "";
        Tab windows = getTabAt(getWindowTabPos());

        if (windows != null && windows.getCustomView() != null) {
            View customView = windows.getCustomView();
            TextView textView = customView.findViewById(R.id.text);
            // The old text is read before setText replaces it, so the comparison below uses the
            // count shown before this call.
            final String original = textView.getText().toString();
            int originalValue = 0;
            try {
                originalValue = Integer.parseInt(original);
            } catch (Exception ignored) {
            }
            textView.setText(count);
            View iconView = customView.findViewById(R.id.icon);
            iconView.setSelected(ConfigUtils.isGhostMode(iconView.getContext()));
            if (originalValue != 0 && !savingTabsMode) {
                textView.post(new DeferredViewSteps(customView));
            }
        }
    }

    /**
     * tabId is one of MainTabLayout's TAB_ constants, and pos is the position of the tab that
     * produced it.
     */
    public interface TabBizCallback {
        void onConfigError(String msg);

        void onTabAction(int tabId, int pos);
    }
}
