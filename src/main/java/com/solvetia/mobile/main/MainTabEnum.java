/*
 * Defines the four tabs of the normal bottom bar, each with its position and icon drawable.
 */
package com.solvetia.mobile.main;

import androidx.annotation.DrawableRes;

import com.solvetia.mobile.R;

public enum MainTabEnum {

    TabHome(0, R.drawable.main_tab_home_selector),
    TabTrans(1, R.drawable.main_tab_trans_selector),
    TabWindow(2, R.drawable.main_tab_window_selector),
    TabMore(3, R.drawable.main_tab_more),
    ;

    /**
     * Each position equals the constant's ordinal, so values()[position] finds the tab at that
     * index.
     */
    public int position;
    public @DrawableRes int drawableRes;

    MainTabEnum(int position, @DrawableRes int drawableRes) {
        this.position = position;
        this.drawableRes = drawableRes;
    }
}
