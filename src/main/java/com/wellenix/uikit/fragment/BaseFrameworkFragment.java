/*
 * Base fragment that gives subclasses a back-press interception hook, a hidden flag and a way to
 * remove themselves from a parent fragment. Each lifecycle override calls the superclass first and
 * then builds a text label naming the event and this instance.
 */
package com.wellenix.uikit.fragment;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseFrameworkFragment extends Fragment {

    /**
     * 是否拦截返回键，默认不拦截
     * @return true：处理完拦截，不往下传递；false：不拦截，继续往下传递
     */
    public boolean isBackPressIntercepted() {
        return false;
    }

    public void logBackPressed() {
        StringBuilder builder = new StringBuilder()
                .append("onBackPressed:")
                .append('$').append(this);
    }

    @CallSuper
    public void setHidden(boolean hidden) {
        this.mHidden = hidden;
    }

    /**
     * Starts false and changes through setHidden or direct writes, since the field is public.
     */
    public boolean mHidden = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        StringBuilder builder = new StringBuilder()
                .append("onAttach:")
                .append('$').append(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        StringBuilder builder = new StringBuilder()
                .append("onDestroy:")
                .append('$').append(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        StringBuilder builder = new StringBuilder()
                .append("onDestroyView:")
                .append('$').append(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        StringBuilder builder = new StringBuilder()
                .append("onDetach:")
                .append('$').append(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        StringBuilder builder = new StringBuilder()
                .append("onPause:")
                .append('$').append(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        StringBuilder builder = new StringBuilder()
                .append("onResume:")
                .append('$').append(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        StringBuilder builder = new StringBuilder()
                .append("onStart:")
                .append('$').append(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        StringBuilder builder = new StringBuilder()
                .append("onStop:")
                .append('$').append(this);
    }

    public void removeFromParentFragment() {
        // Works only for a nested fragment: with no parent it returns without touching any
        // manager. The removal goes through the parent's child manager and commits at once, even
        // after the host state has been saved, so the fragment is gone when the method returns.
        final FragmentManager fm;
        Fragment holdTarget = this.getParentFragment();
        if (holdTarget != null) {
            fm = holdTarget.getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(this);
            transaction.commitNowAllowingStateLoss();
        }
    }
}
