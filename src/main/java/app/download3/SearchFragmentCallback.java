/*
 * Callback that receives the home page's search item fragment.
 */
package app.download3;

import com.solvetia.mobile.homepage.mitem.HomePagItemSearchFragment;

public interface SearchFragmentCallback {
    void onSearchFragment(HomePagItemSearchFragment fragment);
}
