/*
 * Defines the five browser-mode tabs, each with its position and icon drawable; Backward takes
 * position 0 and shifts every other tab right by one.
 */
package com.solvetia.mobile.main;

import androidx.annotation.DrawableRes;

import com.solvetia.mobile.R;

public enum MainTabWithBrowserEnum {

    TabBackward(0, R.drawable.main_tab_backward),
    TabHome(1, R.drawable.main_tab_home_selector),
    TabTrans(2, R.drawable.main_tab_trans_selector),
    TabWindow(3, R.drawable.main_tab_window_selector),
    TabMore(4, R.drawable.main_tab_more),
    ;

    /**
     * Positions equal ordinals here too, so values()[position] maps a tab index back to its
     * constant.
     */
    public int position;
    public @DrawableRes int drawableRes;
    MainTabWithBrowserEnum(int position, @DrawableRes int drawableRes) {
        this.position = position;
        this.drawableRes = drawableRes;
    }
}
