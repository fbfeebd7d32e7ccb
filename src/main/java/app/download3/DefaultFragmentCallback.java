/*
 * Callback that receives the home page's default item fragment.
 */
package app.download3;

import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment;

public interface DefaultFragmentCallback {
    void onDefaultFragment(HomePagItemDefaultFragment fragment);
}
