/*
 * A one-shot layout listener that waits for its FrameLayout container to gain a parent. Each
 * layout change checks for a parent, and once one exists the listener unregisters itself and
 * passes the stored holder to the adapter's a method.
 */
package com.solvetia.mobile.base.widget.adapter;

import android.view.View;
import android.widget.FrameLayout;

public class FragmentLayoutListener implements View.OnLayoutChangeListener {
        public final FragmentStateAdapter adapter;

        public final FrameLayout layout;

        public final FragmentViewHolder holder;

        public FragmentLayoutListener(FragmentStateAdapter adapter, FrameLayout layout, FragmentViewHolder holder) {
            this.adapter = adapter;
            this.layout = layout;
            this.holder = holder;
        }

        @Override
        public void onLayoutChange(View v, int oldLeft, int oldTop, int oldRight, int oldBottom, int newLeft, int newTop, int newRight, int newBottom) {
            // Once the container is attached, stop listening and hand the holder back to the adapter
            if (layout.getParent() != null) {
                // Removing the listener before calling a means later layout passes of the same
                // container do not call a again for this holder.
                layout.removeOnLayoutChangeListener(this);
                FragmentStateAdapter stateAdapter = adapter;
                stateAdapter.a(holder);
            }
        }
    }
