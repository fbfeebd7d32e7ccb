/*
 * Base fragment holding a root view for id lookups, a lazily created Intent, and a page-selected
 * flag set by its host.
 */
package com.wellenix.browser.widget;

import android.content.Intent;
import android.view.View;

import com.wellenix.uikit.fragment.BaseFrameworkFragment;

public abstract class XBaseFragment extends BaseFrameworkFragment {
    public Intent intent;
    public View rootView;
    /** Whether the pager shows this fragment's page. */
    public boolean pageSelected;

    public void setPageSelected(boolean selected) {
        pageSelected = selected;
    }

    /** The back key, handed on by the host. */
    public void onBackPressed() {
    }

    /**
     * Needs rootView set first, or this throws NullPointerException.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public Intent obtainIntent() {
        // Created once, then the same Intent is returned on every call.
        if (intent == null)
            intent = new Intent();
        return intent;
    }

    /**
     * A detached fragment counts as finishing.
     */
    public boolean isActivityFinishing() {
        if (getActivity() == null) {
            return true;
        }

        return getActivity().isFinishing();
    }
}
