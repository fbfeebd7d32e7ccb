package com.solvetia.mobile.homepage.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLogger;

/**
 * The home list's layout manager: rows change under it while data reloads, so a layout pass that
 * meets a stale position is dropped instead of crashing.
 */
public class HomeLinearLayoutManager extends LinearLayoutManager {
    public HomeLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLogger.logger.d("HomeLinearLayoutManager", "onLayoutChildren");
        }
    }
}
