package com.wellenix.browser.favorite;

/** The popup that points at the saved favorites; it opens in DEFAULT_MODE. */
public class FavoritePointerPopup {
    public static final int DEFAULT_MODE = 0;
}
