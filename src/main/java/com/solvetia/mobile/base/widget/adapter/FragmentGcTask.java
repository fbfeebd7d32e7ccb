package com.solvetia.mobile.base.widget.adapter;

/**
 * A Runnable so the collection can be posted; i is cleared before gcFragments, so gcFragments
 * reads it as false.
 */
public class FragmentGcTask implements Runnable {
        public final FragmentStateAdapter adapter;

        public FragmentGcTask(FragmentStateAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Reset the adapter's flag, then collect fragments that are no longer needed
            FragmentStateAdapter stateAdapter = adapter;
            stateAdapter.i = false;
            stateAdapter.gcFragments();
        }
    }
