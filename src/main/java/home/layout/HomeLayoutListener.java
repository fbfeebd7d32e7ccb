/*
 * Forwards each global layout pass to the home container fragment, passing the expanded flag fixed
 * at construction so every callback reports the same visibility state to it.
 */
package home.layout;

import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment;

import app.layout.LayoutListener;

public final class HomeLayoutListener implements LayoutListener {
    public final HomePageContainerFragment fragment;

    public final boolean expanded;

    public HomeLayoutListener(HomePageContainerFragment fragment, boolean expanded) {
        this.fragment = fragment;
        this.expanded = expanded;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.dispatchVisibility(expanded);
    }
}
