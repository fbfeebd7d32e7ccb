package com.solvetia.mobile.homepage.util;

import androidx.fragment.app.Fragment;

/**
 * A page of a pager that is told when it comes into view.
 */
public abstract class PageBaseFragment extends Fragment {
    public void onPageShown() {
    }
}
