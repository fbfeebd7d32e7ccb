/*
 * Makes each value passed to setValue reach observers only once. Each observer is wrapped.
 * setValue raises the shared pending flag, and the first wrapper to run clears it with
 * compareAndSet and forwards the value. Other observers, and any redelivery of the same value
 * after a lifecycle restart, find the flag false and skip it.
 */
package com.solvetia.mobile.helper;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

// 继承MutableLiveData，每次setValue的值只分发一次
// 用装饰器包装外部observer，扩展自己的逻辑(这里一个AtomicBoolean的比较逻辑, 详见setValue和observe)
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    // 标记是否有待分发的值，用AtomicBoolean保证线程安全
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @MainThread
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        hasActiveObservers();
        // Observe the internal MutableLiveData
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (pending.compareAndSet(true, false)) { // Only deliver a pending value once
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // The flag must be raised before super.setValue, which dispatches at once to active
        // observers; raised after, they would see false and drop the value.
        pending.set(true);
        super.setValue(t);
    }
}
