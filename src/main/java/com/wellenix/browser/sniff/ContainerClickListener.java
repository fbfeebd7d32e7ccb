/*
 * Handles a tap on a result row's container by waiting 250 ms and then running the adapter's
 * startZenvaDex with the container as the clicked view. That view carries the row's SniffResult
 * tag.
 */
package com.wellenix.browser.sniff;

import android.view.View;

public class ContainerClickListener implements View.OnClickListener {
    public final SniffResultSelectAdapter adapter;
    public final SniffResultSelectAdapter.MyViewHolder holder;

    public ContainerClickListener(SniffResultSelectAdapter adapter, SniffResultSelectAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The delay runs on the container's own message queue, so it only runs while that view
        // stays attached.
        holder.container.postDelayed(new Runnable() {
            @Override
            public void run() {
                SniffResultSelectAdapter.startZenvaDex(
                        adapter, holder.container);
            }
        }, 250L);
    }
}
