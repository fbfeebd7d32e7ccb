/*
 * Keeps ad-block state for the web screens: a stored on/off preference, a runtime enabled flag, a
 * blocked-ad count and status text. recordBlock queues the next sequence number in the shared
 * AdCounters and posts a DeferredMainThreadSteps built on those counters to the main thread.
 * resetCount zeroes the counters and republishes them through the same LiveData as count. Every
 * mutator first checks the preference value and does nothing unless it is exactly true.
 */
package com.wellenix.web.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.AppContext;

import app.util2.MainHandler;

public class AdBlockViewModel extends ViewModel {
    @NonNull
    public final SharedPreferencesLiveData<Boolean> adBlockState;

    @NonNull
    public final MutableLiveData<AtomicInteger> count = new MutableLiveData<>(new AtomicInteger());
    @NonNull
    public final MutableLiveData<Boolean> enabled = new MutableLiveData<>(Boolean.TRUE);
    @NonNull
    public final MutableLiveData<String> statusText = new MutableLiveData<>("");

    @NonNull
    public final AdCounters counters;

    public AdBlockViewModel() {
        // The preference is read only once adBlockState gains an active observer, so until then
        // its value is null and recordBlock, resetCount and setEnabled are no-ops.
        adBlockState = new SharedPreferencesLiveData<>(AppContext.context.getSharedPreferences("settingstate", Context.MODE_PRIVATE), "name_state_ad_block", true);
        // Passing count makes counters.liveCount the very same LiveData, so writes through the
        // counters reach observers of count.
        counters = new AdCounters(count);
    }

    public void recordBlock() {
        if (Boolean.TRUE.equals(adBlockState.getValue())) {
            if (enabled.getValue() != null && enabled.getValue()) {
                // The number goes up before it is queued, so after a reset the first block queues
                // 1 and the next 2.
                counters.pending.offer(counters.sequence.incrementAndGet());
                MainHandler.post(new androidx.core.app.DeferredMainThreadSteps(counters));
            }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread; setEnabled(false) reaches it too.
     */
    public void resetCount() {
        if (Boolean.TRUE.equals(adBlockState.getValue())) {
            counters.sequence.set(0);
            counters.displayed.set(0);
            counters.liveCount.setValue(counters.displayed);
        }
    }

    public void setEnabled(boolean enable) {
        if (Boolean.TRUE.equals(adBlockState.getValue())) {
            if (enabled.getValue() != null) {
                // postValue applies the flag later on the main thread, so a recordBlock right
                // after this can still see the old value.
                enabled.postValue(enable);
            }
            if (!enable) {
                resetCount();
            }
        }
    }
    public static class AdCounters {
        public final AtomicInteger sequence = new AtomicInteger();
        public final AtomicInteger displayed = new AtomicInteger();
        public final ConcurrentLinkedQueue<Integer> pending = new ConcurrentLinkedQueue<>();
        public final MutableLiveData<AtomicInteger> liveCount;

        public AdCounters(MutableLiveData<AtomicInteger> liveCount) {
            this.liveCount = liveCount;
        }

    }
}
