/*
 * A TabLayout whose tabs are split into page tabs and button tabs. The overridden selectTab lets
 * only page tabs change the selection and hands each button tab to OnButtonTabSelectedListener
 * instead. The TAB_ constants are action ids that subclasses pass on when a tab is used.
 */
package com.solvetia.mobile.main.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.main.MainTabEnum;
import com.solvetia.mobile.main.MainTabWithBrowserEnum;

import java.util.Objects;

public class MainTabLayout extends TabLayout {

    /**
     * Action ids for TabBizCallback; TAB_WINDOW and TAB_MORE are used in both modes.
     */
    protected static final int TAB_HOME = 0;
    protected static final int TAB_TRANS = 1;
    protected static final int TAB_WINDOW = 2;
    protected static final int TAB_MORE = 3;

    protected static final int TAB_BROWSER_BACKWARD = 4;
    protected static final int TAB_BROWSER_HOME = 6;
    protected static final int TAB_BROWSER_TRANS = 7;

    public static final String TAG = "DynamicMainTabLayout";

    public interface OnButtonTabSelectedListener {
        boolean isBrowserMode();

        void onButtonTabSelectedListener(@Nullable Tab tab);
    }

    /**
     * Must be set before any one-argument selectTab call, including those from tab taps and
     * populateTabs, or requireNonNull throws.
     */
    public OnButtonTabSelectedListener onButtonTabSelectedListener;

    private boolean ignoreNextTabSelectOnce;

    public MainTabLayout(@NonNull Context context) {
        super(context);
    }

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void selectTab(@Nullable Tab tab) {
        Objects.requireNonNull(onButtonTabSelectedListener);
        // Only this one-argument overload is intercepted; the two-argument selectTab used by the
        // page-change callback goes straight to TabLayout.
        if (!isButtonTab(tab)) {
            super.selectTab(tab);
            return;
        }
        onButtonTabSelectedListener.onButtonTabSelectedListener(tab);
    }

    /**
     * A null tab is not a button and goes on to super.selectTab. In browser mode every position
     * except 1 is a button; in normal mode only 2 and 3 are.
     */
    private boolean isButtonTab(@Nullable Tab tab) {
        boolean isButton = false;
        if (tab != null) {
            final int pos = tab.getPosition();
            if (onButtonTabSelectedListener.isBrowserMode()) {
                isButton = pos != MainTabWithBrowserEnum.TabHome.position;
            } else {
                isButton = pos != MainTabEnum.TabHome.position && pos != MainTabEnum.TabTrans.position;
            }
        }
        return isButton;
    }

    public void setOnButtonTabSelectedListener(OnButtonTabSelectedListener onButtonTabSelectedListener) {
        this.onButtonTabSelectedListener = onButtonTabSelectedListener;
    }

    /** The More tab reads this flag to pick its dialog; nothing in this layout sets it. */
    public boolean isIgnoreNextTabSelectOnce() {
        return ignoreNextTabSelectOnce;
    }
}
