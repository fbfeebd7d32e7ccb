/*
 * Registered with a FragmentManager, it waits for the view of one specific fragment to be created.
 * It then unregisters itself and passes that view and the stored FrameLayout to the adapter's
 * addViewToContainer.
 */
package com.solvetia.mobile.base.widget.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentViewCreatedCallback extends FragmentManager.FragmentLifecycleCallbacks {
        public final FragmentStateAdapter adapter;
        public final Fragment fragment;
        public final FrameLayout layout;

        public FragmentViewCreatedCallback(FragmentStateAdapter adapter, Fragment fragment, FrameLayout layout) {
            this.adapter = adapter;
            this.fragment = fragment;
            this.layout = layout;
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            // The callback hears about every fragment whose view is created in this manager, so
            // the identity check drops all fragments except the one it holds.
            if (f == fragment) {
                // Unregistering first makes this a single action; later view creations, even of
                // the same fragment, no longer reach this callback.
                fm.unregisterFragmentLifecycleCallbacks(this);
                FragmentStateAdapter stateAdapter = adapter;
                stateAdapter.addViewToContainer(v, layout);
            }
        }
    }
