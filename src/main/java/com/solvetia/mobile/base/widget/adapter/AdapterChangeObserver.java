/*
 * Forwards a change notification to the held b_2 callback: each onChanged call invokes b on it
 * with true.
 */
package com.solvetia.mobile.base.widget.adapter;

public class AdapterChangeObserver extends FragmentStateAdapter.a_2 {
        public final FragmentStateAdapter.b_2 callback;

        public AdapterChangeObserver(FragmentStateAdapter.b_2 callback) {
            super(null);
            this.callback = callback;
        }

        @Override
        public void onChanged() {
            callback.b(true);
        }
    }
